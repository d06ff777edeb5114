package com.bravelin.media.enum_

import java.io.Serializable

/**
 * Enum constants serialize by name, so renaming breaks values serialized earlier.
 */
enum class TypeView : Serializable {

    DRAMA_NEW, //신규
    DRAMA_END, //완결
    DRAMA_OLD, //해외
    MID, //예능
    MOVIE, //영화
    ENTER_NEW, //애니 신규
    ENTER_END, //애니 완결
    ENTER_OLD, //tv-드라마
    NEWS_NEW, //애니 정보
    NEWS_OLD, //뉴스
    NOTI, //공지사항
    SHARED, //공유된 주소
    ETC, //즐겨찾기
    MAIN //메인
}
