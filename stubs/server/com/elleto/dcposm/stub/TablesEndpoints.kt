// Stand-in POS server: table endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.tableEndpoints() {
}
