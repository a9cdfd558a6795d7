package com.rentavik.lib.component;

import com.rentavik.lib.ui.IRentavikAdListener;

/**
 * The view's own listener of the events that its client listener hears.
 */
public interface IInternalRentavikAdListener extends IRentavikAdListener {
}
