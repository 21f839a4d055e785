// Stand-in for the Baidu face SDK's detection outcomes (those the app tests).
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
