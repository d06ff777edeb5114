package com.bravelin.media.enum_

/**
 * ETC, declared last, covers direct links outside the named hosts.
 */
enum class TypeLink {

    DM, //다시마
    ES, //이스트림
    OL, //오픈로드
    SC, //시클링크
    SM, //시조물
    RV, //래피드
    GD, //구글드라이브
    HD, //HD
    KVID, //케이비드
    ETC //직접링크
}
