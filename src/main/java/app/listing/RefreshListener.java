/*
 * Receives whether a refresh indicator should be shown or hidden.
 */
package app.listing;

public interface RefreshListener {
    void setRefreshing(boolean refreshing);
}
