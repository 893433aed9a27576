// Stand-in for Facebook Login: not the real library.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
