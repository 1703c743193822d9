/*
 * Callback that receives a downloaded route as JSON together with its point.
 */
package com.sysalio.connected.lastmile.business.route;

import com.sysalio.connected.lastmile.models.Poi;

import org.json.JSONObject;

public interface RouteDownloadListener {

    void onRouteDownloaded(JSONObject json, Poi poi);

}
