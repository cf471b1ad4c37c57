/*
 * DisposableEffect result that clears the window's secure flag when the effect leaves composition,
 * undoing a flag set while the screen was shown.
 */
package app.chat.ui;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;

public final class SecureWindowDisposable implements DisposableEffectResult {
    public final int variant;
    public final Window $window;

    /**
     * The variant selects the dispose branch, and the window may be null.
     */
    public SecureWindowDisposable(final Window window, final int n) {
        this.variant = n;
        this.$window = window;
    }

    @Override
    public final void dispose() {
        // All variants behave the same way: each clears the flag when a window is present and does
        // nothing for a null window.
        final int variant = this.variant;
        final Window $window = this.$window;
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE
        switch (variant) {
            case 0: {
                if ($window != null) {
                    $window.clearFlags(8192);
                }
                return;
            }
            case 1: {
                if ($window != null) {
                    $window.clearFlags(8192);
                }
                return;
            }
            default: {
                if ($window != null) {
                    $window.clearFlags(8192);
                }
                return;
            }
        }
    }
}
