package th.co.zenmelio.MPass.extension

/**
 * Marks whether a permission rationale is required or not.
 */
enum class PermissionRationale {
    RequireRational,
    NoRequireRational
}
