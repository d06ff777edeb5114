package com.bravelin.media.enum_

/**
 * P_TEMP is a temporary-save marker rather than a received push kind.
 */
enum class TypePush {

    P_MAIN, //메인 푸시 수신
    P_NOTICE, //공지사항 푸시 수신
    P_UPDATE, //업데이트 푸시 수신
    P_CONTENT, //콘텐츠 알림 설정 수신
    P_FAVORITE, //즐겨찾기 알림 설정 수신
    P_WEB, //웹페이지 알림 설정 수신
    P_TEMP //임시저장
}
