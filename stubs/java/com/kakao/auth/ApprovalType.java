// Stand-in for the Kakao SDK v1 (not served here): the approval type a session config names.
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL, PROJECT
}
