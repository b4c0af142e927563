/*
 * Two scroll callbacks sharing first, visible and total item counts.
 */
package unnamed;

public interface ScrollListener {
	void onScrollProgress(int firstVisibleItem, int visibleItemCount, int totalItemCount, int dy);

	void onScrollLimit(int firstVisibleItem, int visibleItemCount, int totalItemCount, boolean up);
}
