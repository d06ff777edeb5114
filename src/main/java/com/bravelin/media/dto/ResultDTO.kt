package com.bravelin.media.dto

/**
 * One SearchDTO per category. Each starts with count -1 and an empty list.
 */
class ResultDTO {

    var etc = SearchDTO() //주소사슬
    var movie = SearchDTO() //영화
    var dramasNew = SearchDTO() //드라마 최신
    var dramasEnd = SearchDTO() //드라마 완결
    var dramasOneTime = SearchDTO() //드라마 해외
    var mids = SearchDTO() //예능
    var entersNew = SearchDTO() //오락 최신
    var entersEnd = SearchDTO() //오락 완결
    var newsNew = SearchDTO() //정보
}
