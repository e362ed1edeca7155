// Stand-in POS server: printer endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.printerEndpoints() {
}
