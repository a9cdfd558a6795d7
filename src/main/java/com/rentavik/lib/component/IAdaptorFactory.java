package com.rentavik.lib.component;

import android.content.Context;

/**
 * Makes a network's adaptors; each network has one, named AdaptorFactory, in its package.
 */
public interface IAdaptorFactory {
    /**
     * Created by reflection, so an implementation needs a public no-argument constructor.
     */
    IRentavikAdaptor createAdaptor(Context context);
}
