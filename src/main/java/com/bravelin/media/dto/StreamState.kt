package com.bravelin.media.dto

/**
 * Mostly success outcomes. HD_ERROR, GO_STREAM_FAIL and GET_VIDEO_FAIL are the failure states.
 */
enum class StreamState {

    STREAM_MC_URL, //스트림 주소 가져오기 성공
    OPENLOAD_URL, //오픈로드 page 주소
    HIVID_GET_URL, //하이비드 page 가져오기 성공
    HIVID_STREAM, //하이비드 assets 주소 가져오기 성공
    HD_STREAM, //HD스트림 tes
    HD_GET_URL, //HD가져오기 성공
    HD_ERROR, //HD에러
    KVID_STREAM, //케이비드 스트림 가져오기 성공
    ESTREAM_STREAM, //이스트림 스트림 가져오기 성공
    RAPIDVIDEO_STREAM, //래피드비디오 스트림 성공
    GO_STREAM_FAIL, //링크 가져오기 실패
    GET_VIDEO_FAIL //비디오 가져오기 실패

}
