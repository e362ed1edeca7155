// Stand-in POS server: mine endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.mineEndpoints() {
}
