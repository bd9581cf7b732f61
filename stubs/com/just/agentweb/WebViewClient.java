// Stand-in for the AgentWeb library's WebViewClient (not served by any registry here):
// the page-event client the app subclasses; it keeps the platform behaviour.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
