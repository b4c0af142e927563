package ca.evratec.wlednativeandroid.ui.components;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ListIterator;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceWebViewClient extends WebViewClient {
    public WebViewState state;
    public WebViewNavigator navigator;

    /**
     * Both fields must be set before WebView callbacks arrive. Otherwise the accessors throw.
     */
    public final WebViewNavigator getNavigator() {
        WebViewNavigator navigator = this.navigator;
        if (navigator != null) {
            return navigator;
        }
        Intrinsics.throwUninitializedPropertyAccessException("navigator");
        throw null;
    }

    public final WebViewState getState() {
        WebViewState navigationState = this.state;
        if (navigationState != null) {
            return navigationState;
        }
        Intrinsics.throwUninitializedPropertyAccessException("state");
        throw null;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(WebView view, String str, boolean z) {
        view.getClass();
        super.doUpdateVisitedHistory(view, str, z);
        Log.i("ui.components.DeviceWebView", "doUpdateVisitedHistory " + str + ", isReload: " + z);
        if (str != null && !z && !str.startsWith("file:///")) {
            // skipNextUpdate suppresses the push exactly once and is then reset.
            if (((Boolean) getNavigator().skipNextUpdate.getValue()).booleanValue()) {
                getNavigator().skipNextUpdate.setValue(Boolean.valueOf(false));
            } else {
                String str2 = (String) getState().lastLoadedUrl.getValue();
                // Empty and about:blank previous URLs are never pushed.
                if (str2 != null && str2.length() != 0 && !Objects.equals((String) getState().lastLoadedUrl.getValue(), "about:blank")) {
                    String str3 = (String) getState().lastLoadedUrl.getValue();
                    if (str3 != null) {
                        getNavigator().backStack.addLast(str3);
                    }
                }
            }
            WebViewNavigator navigator2 = getNavigator();
            Log.i("ui.components.DeviceWebView", "== Starting filter ========");
            Log.i("ui.components.DeviceWebView", "Current Url: ".concat(str));
            Log.i("ui.components.DeviceWebView", String.valueOf(navigator2.backStack.getSize()));
            Log.i("ui.components.DeviceWebView", navigator2.backStack.toString());
            // size is decremented before the comparison, so on a match it is the index of that
            // entry.
            int size = navigator2.backStack.getSize();
            // Walk the back stack from the newest entry and drop everything from the current URL on
            ListIterator<String> listIterator = navigator2.backStack.listIterator(size);
            while (true) {
                if (listIterator.hasPrevious()) {
                    String previous = listIterator.previous();
                    size--;
                    if (Objects.equals(previous, str)) {
                        kotlin.collections.ArrayDeque<String> historyStack = navigator2.backStack;
                        // Removes the newest matching entry and everything after it, so revisiting
                        // a stacked URL acts like going back.
                        historyStack.subList(size, historyStack.getSize()).clear();
                        Log.i("ui.components.DeviceWebView", "Removing up to " + size);
                        Log.i("ui.components.DeviceWebView", navigator2.backStack.toString());
                        break;
                    }
                } else {
                    break;
                }
            }
            // Becomes the URL pushed on the next navigation.
            getState().lastLoadedUrl.setValue(str);
        }
        WebViewNavigator navigator3 = getNavigator();
        // Back availability comes from this back stack, while forward availability comes from the
        // WebView itself.
        boolean z2 = !getNavigator().backStack.isEmpty();
        navigator3.canGoBack.setValue(Boolean.valueOf(z2));
        WebViewNavigator navigator4 = getNavigator();
        boolean zCanGoForward = view.canGoForward();
        navigator4.canGoForward.setValue(Boolean.valueOf(zCanGoForward));
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String str) {
        view.getClass();
        super.onPageFinished(view, str);
        Log.d("ui.components.DeviceWebView", "onPageFinished " + str);
        // Finishing about:blank leaves the loading state unchanged.
        if (Objects.equals(str, "about:blank")) {
            return;
        }
        getState().loadingState.setValue(LoadingState.Finished.INSTANCE);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String str, Bitmap bitmap) {
        view.getClass();
        super.onPageStarted(view, str, bitmap);
        Log.d("ui.components.DeviceWebView", "onPageStarted " + str);
        // A new page resets progress to 0, clears collected errors and the title.
        getState().loadingState.setValue(new LoadingState.Loading(0.0f));
        getState().errors.clear();
        getState().pageTitle.setValue(null);
        getState().setHasError(false);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Uri url = webResourceRequest != null ? webResourceRequest.getUrl() : null;
        CharSequence description = webResourceError != null ? webResourceError.getDescription() : null;
        Log.i("ui.components.DeviceWebView", "onReceivedError " + url + " - " + ((Object) description));
        // Only main-frame errors change the loading state. Subresource errors are only recorded.
        if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
            Uri url2 = webResourceRequest.getUrl();
            CharSequence description2 = webResourceError != null ? webResourceError.getDescription() : null;
            Log.i("ui.components.DeviceWebView", "Error received " + url2 + " - " + ((Object) description2));
            getState().setHasError(true);
            getState().loadingState.setValue(LoadingState.Finished.INSTANCE);
        }
        // The request may be null here and is stored as given.
        if (webResourceError != null) {
            getState().errors.add(new WebViewError(webResourceRequest, webResourceError));
        }
    }
}
