/*
 * Resolves resource ids by type and name through a statically stored context, so setContext must
 * run before getResourceId.
 */
package com.torvora.app.sjkh.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {
    private static Context context;

    public static void setContext(Context context) {
        ResourceHelper.context = context;
    }

    public static int getResourceId(String resourceType, String resourceName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when nothing matches.
        return resources.getIdentifier(resourceName, resourceType, context.getPackageName());
    }
}
