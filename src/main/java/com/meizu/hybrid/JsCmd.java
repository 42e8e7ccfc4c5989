/*
 * Builds a "javascript:" URL that calls one JavaScript function and loads it into a WebView. A
 * command is made by chaining from(className), setMethod and the argument setters, then execute or
 * toString. The typed setters turn values into JavaScript source text: booleans and numbers become
 * literals, strings are quoted with JSONObject.quote, and JSON values become their JSON text. For
 * example, from("app").setMethod("show").setIntArg(3).setStringArg("a") gives
 * javascript:app.show(3,"a").
 */
package com.meizu.hybrid;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsCmd {

    /** js命令前缀 */
    private static final String JS_COMMAND_PREFIX = "javascript:";

    /**
     * When null or empty, no "." prefix is written, so the method is called without an owning
     * object.
     */
    private String className;

    private String methodName;

    /**
     * Created on the first argument; null produces an empty "()" call.
     */
    private ArrayList<String> methodArgs;

    private JsCmd(final String className) {
        this.className = className;
    }

    public static JsCmd from(final String className) {
        return new JsCmd(className);
    }

    public JsCmd setMethod(final String methodName) {
        this.methodName = methodName;
        return this;
    }

    public JsCmd setBooleanArg(final boolean arg) {
        this.setArg(Boolean.toString(arg));
        return this;
    }

    public JsCmd setIntArg(final int arg) {
        this.setArg(Integer.toString(arg));
        return this;
    }

    public JsCmd setLongArg(final long arg) {
        this.setArg(Long.toString(arg));
        return this;
    }

    public JsCmd setStringArg(final String arg) {
        this.setArg(JSONObject.quote(arg));
        return this;
    }

    public JsCmd setJsonArg(final JSONObject arg) {
        this.setArg(arg.toString());
        return this;
    }

    public JsCmd setJsonArrayArg(final JSONArray arg) {
        this.setArg(arg.toString());
        return this;
    }

    /**
     * The text is inserted verbatim with no quoting; arguments keep their call order, and
     * duplicates are kept.
     */
    public JsCmd setArg(final String arg) {
        if (this.methodArgs == null) {
            this.methodArgs = new ArrayList<>();
        }
        this.methodArgs.add(arg);
        return this;
    }

    /**
     * Clears only the arguments, so the same class and method can be reused with a new argument
     * list.
     */
    public JsCmd resetArgs() {
        this.methodArgs = null;
        return this;
    }

    /**
     * Sends the given script as-is, only adding the prefix.
     */
    public static void execute(final WebView webView, final String jsCmd) {
        webView.loadUrl(JS_COMMAND_PREFIX + jsCmd);
    }

    public void execute(final WebView webView) throws IllegalArgumentException {
        // toString throws before loadUrl runs when no method is set.
        webView.loadUrl(this.toString());
    }

    @Override
    public String toString() {
        StringBuilder cmd = new StringBuilder(JS_COMMAND_PREFIX);
        if (!TextUtils.isEmpty(className)) {
            cmd.append(className).append(".");
        }
        if (!TextUtils.isEmpty(methodName)) {
            cmd.append(methodName);
        } else {
            throw new IllegalArgumentException("js method required!");
        }
        cmd.append("(");
        if (methodArgs != null) {
            final int size = this.methodArgs.size();
            for (int i = 0; i < size; i++) {
                cmd.append(this.methodArgs.get(i));
                // The comma goes only between arguments, so three arguments produce "a,b,c".
                if (i < size - 1) {
                    cmd.append(",");
                }
            }
        }
        cmd.append(")");
        return cmd.toString();
    }

}
