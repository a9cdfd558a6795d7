/*
 * The factory that ComponentQueue creates by reflection for this network. Each call returns a new
 * RentavikImageAdaptor for the given context.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;

import com.rentavik.lib.component.IAdaptorFactory;
import com.rentavik.lib.component.IRentavikAdaptor;

public class AdaptorFactory implements IAdaptorFactory {
    @Override
    public IRentavikAdaptor createAdaptor(Context context) {
        return new RentavikImageAdaptor(context);
    }
}
