// Stand-in POS server: pay endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.payEndpoints() {
}
