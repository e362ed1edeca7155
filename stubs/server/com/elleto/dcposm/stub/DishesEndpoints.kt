// Stand-in POS server: dish endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.dishEndpoints() {
}
