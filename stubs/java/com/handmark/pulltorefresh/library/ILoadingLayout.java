// Stand-in for the pull-to-refresh library's ILoadingLayout (com.handmark.pulltorefresh.library):
// the labels shown at an edge while it is pulled.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** Sets the label shown while the edge is being pulled. */
	void setPullLabel(String pullLabel);

	/** Sets the label shown once the pull is far enough to refresh on release. */
	void setReleaseLabel(String releaseLabel);
}
