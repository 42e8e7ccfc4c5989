/* Stand-in for the Flutter embedding (not served): where the channels of an engine are registered. */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
