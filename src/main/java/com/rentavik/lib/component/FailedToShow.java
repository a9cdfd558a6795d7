package com.rentavik.lib.component;

/**
 * A component that could not be shown; its id goes out with the next request.
 */
public class FailedToShow {

    private final String mRvCr;

    public FailedToShow(String rvCr) {
        mRvCr = rvCr;
    }

    public String getRvCr() {
        return mRvCr;
    }

    /**
     * Equal by id alone, and two null ids are equal, so a set collector keeps one entry per id.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FailedToShow)) {
            return false;
        }
        String rvCr = ((FailedToShow) other).mRvCr;
        return mRvCr == null ? rvCr == null : mRvCr.equals(rvCr);
    }

    @Override
    public int hashCode() {
        return mRvCr == null ? 0 : mRvCr.hashCode();
    }
}
