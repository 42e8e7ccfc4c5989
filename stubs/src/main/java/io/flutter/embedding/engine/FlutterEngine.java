/* Stand-in for the Flutter embedding (not served): an engine with its messenger and plugins. */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Attaches a plugin to this engine. */
    public void addPlugin(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, this));
    }
}
