// Stand-in POS server: sales endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.salesEndpoints() {
}
