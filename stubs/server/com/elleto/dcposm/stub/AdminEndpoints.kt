// Stand-in POS server: admin endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.adminEndpoints() {
}
