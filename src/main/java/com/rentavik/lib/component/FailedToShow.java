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
}
