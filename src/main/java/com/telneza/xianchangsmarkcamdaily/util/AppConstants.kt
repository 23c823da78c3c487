package com.telneza.xianchangsmarkcamdaily.util

/**
 * 应用全局常量配置
 *
 * 所有静态配置项均集中于此，便于统一管理和修改。
 */
object AppConstants {

    /** 服务器根地址，以斜杠结尾 */
    const val BASE_URL = "https://apps.example/prod-api/"

    /** 网络请求超时时间（毫秒） */
    const val REQUEST_TIMEOUT = 30_000L

    /** 客户端标识（clientId 参数） */
    const val CLIENT_ID = "1082"

    /** 应用名称 */
    const val APP_NAME = ""

    /** 版本号 */
    const val APP_VERSION = "1.0.0"

    /** 公司名称 */
    const val COMPANY_NAME = "示例集团"

    /** 备案号 */
    const val ICP_NUMBER = ""

    /** 隐私政策地址 */
    const val URL_PRIVACY_POLICY = "https://apps.example/agreement/5-0g4GcxIXE/privacy"

    /** 用户协议网址（供 WebView 展示） */
    const val URL_USER_AGREEMENT = ""

    /** 产品ID */
    const val PRODUCT_ID = ""

    /** 联系电话 */
    const val CONTACT_PHONE = ""

    /** 联系邮箱 */
    const val CONTACT_EMAIL = ""

    /** 开屏页展示时长（毫秒） */
    const val SPLASH_DURATION = 2_000L

    // ── SharedPreferences 键名 ────────────────────────────────────────────────

    /** 已保存的 token 键 */
    const val PREF_USER_TOKEN = "user_token"

    /** 已保存的用户头像 URL 键 */
    const val PREF_USER_AVATAR = "user_avatar"

    /** 已保存的用户 ID 键 */
    const val PREF_USER_ID = "user_id"

    /** 已保存的用户手机号键 */
    const val PREF_USER_PHONE = "user_phone"

    /** 已保存的用户名键 */
    const val PREF_USER_NAME = "user_name"

    /** 用户已登录状态键（Boolean） */
    const val PREF_LOGIN_STATUS = "login_status"

    /** 已保存的水印样式键 */
    const val PREF_WM_STYLE = "wm_style"

    // ── 气象 API 配置 ─────────────────────────────────────────────────────────

    /** 气象 API 基础地址 */
    const val WEATHER_API_BASE_URL = ""

    // ── 权限询问 SharedPreferences 键名 ──────────────────────────────────────

    /** 相机权限是否已展示过首次引导弹窗 */
    const val PREF_CAMERA_ASKED = "camera_asked"

    /** 定位权限是否已展示过首次引导弹窗 */
    const val PREF_LOCATION_ASKED = "location_asked"

    /** 相机权限拒绝次数 */
    const val PREF_CAMERA_DENY_COUNT = "camera_deny_count"

    /** 定位权限拒绝次数 */
    const val PREF_LOCATION_DENY_COUNT = "location_deny_count"

}
