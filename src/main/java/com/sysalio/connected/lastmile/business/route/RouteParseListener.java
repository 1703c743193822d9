/*
 * Callback that receives a parsed route, or null, together with its point.
 */
package com.sysalio.connected.lastmile.business.route;

import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.models.Route;

public interface RouteParseListener {

    void onRouteParsed(Route result, final Poi poi);

}
