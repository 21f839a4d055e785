// Stand-in for the Baidu face SDK's liveness actions (the names the app's config may list).
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadLeft, HeadRight, HeadUp, HeadDown
}
