/*
 * Tracks a WebView's navigation and loading status by writing into shared state and navigator
 * objects from WebView callbacks. doUpdateVisitedHistory keeps its own back stack built from each
 * previously loaded URL. The page-start, page-finish and error callbacks update loading state,
 * title, the error flag and the error list. Both public fields must be assigned before the WebView
 * fires its first callback, because every callback reads them through getters that throw when they
 * are unset.
 */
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
     * Throws Kotlin's UninitializedPropertyAccessException when navigator was never assigned,
     * instead of returning null.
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
        WebViewState state = this.state;
        if (state != null) {
            return state;
        }
        Intrinsics.throwUninitializedPropertyAccessException("state");
        throw null;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Objects.requireNonNull(view);
        super.doUpdateVisitedHistory(view, url, isReload);
        Log.i("ui.components.DeviceWebView", "doUpdateVisitedHistory " + url + ", isReload: " + isReload);
        if (url != null && !isReload && !url.startsWith("file:///")) {
            // skipNextUpdate suppresses exactly one push and then resets itself, so that update
            // does not record the page it left.
            if (getNavigator().skipNextUpdate.getValue()) {
                getNavigator().skipNextUpdate.setValue(false);
            } else {
                String previousUrl = getState().lastLoadedUrl.getValue();
                // Null, empty and about:blank previous URLs are never pushed, so a blank page
                // cannot become a back target.
                if (previousUrl != null && previousUrl.length() != 0 && !Objects.equals(previousUrl, "about:blank")) {
                    getNavigator().backStack.addLast(previousUrl);
                }
            }
            WebViewNavigator navigator = getNavigator();
            Log.i("ui.components.DeviceWebView", "== Starting filter ========");
            Log.i("ui.components.DeviceWebView", "Current Url: ".concat(url));
            Log.i("ui.components.DeviceWebView", String.valueOf(navigator.backStack.getSize()));
            Log.i("ui.components.DeviceWebView", navigator.backStack.toString());
            int size = navigator.backStack.getSize();
            // Walk the back stack from the newest entry and drop everything from the current URL on
            ListIterator<String> listIterator = navigator.backStack.listIterator(size);
            while (true) {
                if (listIterator.hasPrevious()) {
                    String previous = listIterator.previous();
                    // Decremented before the comparison, so size is the index of the element
                    // previous() just returned.
                    size--;
                    if (Objects.equals(previous, url)) {
                        kotlin.collections.ArrayDeque<String> historyStack = navigator.backStack;
                        // Clears from the newest match to the end. With [A, B, C, D] and url B,
                        // the match is at index 1 and the stack becomes [A], so revisiting a page
                        // drops it and everything newer.
                        historyStack.subList(size, historyStack.getSize()).clear();
                        Log.i("ui.components.DeviceWebView", "Removing up to " + size);
                        Log.i("ui.components.DeviceWebView", navigator.backStack.toString());
                        break;
                    }
                } else {
                    break;
                }
            }
            getState().lastLoadedUrl.setValue(url);
        }
        // canGoBack follows the custom stack, while canGoForward comes from the WebView's own
        // history.
        getNavigator().canGoBack.setValue(!getNavigator().backStack.isEmpty());
        getNavigator().canGoForward.setValue(view.canGoForward());
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Objects.requireNonNull(view);
        super.onPageFinished(view, url);
        Log.d("ui.components.DeviceWebView", "onPageFinished " + url);
        // about:blank loads never mark loading as finished.
        if (Objects.equals(url, "about:blank")) {
            return;
        }
        getState().loadingState.setValue(LoadingState.Finished.INSTANCE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Objects.requireNonNull(view);
        super.onPageStarted(view, url, favicon);
        Log.d("ui.components.DeviceWebView", "onPageStarted " + url);
        // Each page start resets progress to 0 and clears the previous page's errors, title and
        // error flag.
        getState().loadingState.setValue(new LoadingState.Loading(0.0f));
        getState().errors.clear();
        getState().pageTitle.setValue(null);
        getState().setHasError(false);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Uri url = request != null ? request.getUrl() : null;
        CharSequence description = error != null ? error.getDescription() : null;
        Log.i("ui.components.DeviceWebView", "onReceivedError " + url + " - " + description);
        // Only main-frame failures set the error flag and end loading; subresource errors are only
        // added to the list below.
        if (request != null && request.isForMainFrame()) {
            Log.i("ui.components.DeviceWebView", "Error received " + url + " - " + description);
            getState().setHasError(true);
            getState().loadingState.setValue(LoadingState.Finished.INSTANCE);
        }
        if (error != null) {
            getState().errors.add(new WebViewError(request, error));
        }
    }
}
