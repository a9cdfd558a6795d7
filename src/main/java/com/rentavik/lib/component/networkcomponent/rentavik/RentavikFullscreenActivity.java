/*
 * Hands a creative to a new activity instance through a static field, because a View cannot travel
 * in an Intent; only the decorator name goes as an extra. show sets the field and starts the
 * activity. onCreate takes and clears the field, detaches the view from any old parent and sets
 * it, decorated or bare, as content. The decorator map is static and also serves OverlayContainer.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a fullscreen creative in its own activity, decorated by the decorator registered under
 * the creative's name (undecorated when none is).
 */
public class RentavikFullscreenActivity extends Activity {

    private static final String EXTRA_DECORATOR = "decorator";

    public interface IDecorator {
        View decorate(View view, IOverlayContainer container);

        View decorate(View view, Activity activity);
    }

    private static final Map<String, IDecorator> DECORATORS = new HashMap<String, IDecorator>();

    /**
     * Holds one creative at a time, so a second show before onCreate replaces the first.
     */
    private static View sPendingCreative;

    public static synchronized void addDecorator(String name, IDecorator decorator) {
        // Adding under a name that is already registered replaces its decorator.
        DECORATORS.put(name, decorator);
    }

    public static synchronized void removeDecorator(String name) {
        DECORATORS.remove(name);
    }

    static synchronized IDecorator getDecorator(String name) {
        // A null name returns null without looking in the map.
        return name == null ? null : DECORATORS.get(name);
    }

    public static void show(Context context, View creative, String decoratorName) {
        sPendingCreative = creative;
        Intent intent = new Intent(context, RentavikFullscreenActivity.class);
        intent.putExtra(EXTRA_DECORATOR, decoratorName);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View creative = sPendingCreative;
        // Cleared once taken, so an instance re-created later, for example after rotation, finds
        // null and finishes at once.
        sPendingCreative = null;
        if (creative == null) {
            finish();
            return;
        }
        // A view can have only one parent, so it is detached first to let setContentView take it.
        if (creative.getParent() != null) {
            ((ViewGroup) creative.getParent()).removeView(creative);
        }
        IDecorator decorator = getDecorator(getIntent().getStringExtra(EXTRA_DECORATOR));
        setContentView(decorator == null ? creative : decorator.decorate(creative, this));
    }
}
