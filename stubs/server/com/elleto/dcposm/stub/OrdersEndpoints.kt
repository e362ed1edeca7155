// Stand-in POS server: order endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.orderEndpoints() {
}
