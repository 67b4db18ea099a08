// Stand-in for the Appnext ad SDK's base of table rows, which is not rebuilt.
package com.appnext.base.a.b;

public abstract class d {
}
