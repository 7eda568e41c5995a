// 代替人人网SDK的授权错误。
package cn.pelrito.ytcore.renn;

public class RenrenAuthError {
}
