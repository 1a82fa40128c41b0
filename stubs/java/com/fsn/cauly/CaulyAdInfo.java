// Stand-in for the Cauly SDK (a vendor SDK, not served here): the ad settings of a request.
package com.fsn.cauly;

public class CaulyAdInfo {
    CaulyAdInfo() {
    }
}
