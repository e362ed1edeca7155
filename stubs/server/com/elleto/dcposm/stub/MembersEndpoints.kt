// Stand-in POS server: member endpoints.
package com.elleto.dcposm.stub

internal fun PosServer.memberEndpoints() {
}
