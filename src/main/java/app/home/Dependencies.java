/*
 * Holds a fixed list of Gradle dependency lines as plain strings, kept in the form they take
 * inside a build script's dependencies block.
 */
package app.home;

public final class Dependencies {
    /**
     * Each element keeps its script line's leading indentation and any trailing comment, in script
     * order. One entry is itself commented out with a leading //, one uses a version range ending
     * in +, and the last element is a line of script code testing for the word implementation
     * rather than a declaration, so not every element names a dependency. The array is public and,
     * although the field is final, its elements can still be reassigned by any code holding it.
     */
    public static final String[] DEPENDENCIES = new String[] {
            "    implementation fileTree(dir: 'libs', include: ['*.jar', '*.aar'])",
            "    implementation 'androidx.appcompat:appcompat:1.2.0'",
            "    implementation 'androidx.constraintlayout:constraintlayout:1.1.3'",
            "    implementation 'androidx.preference:preference:1.1.1'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiSdk_cn:2.9.1'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiAd_cn:v3.0.15'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiLocalPay_cn:1.0.4'",
            "    implementation 'com.github.likaiyuan559:TouchEffects:0.4.1'",
            "    implementation 'com.tencent.bugly:crashreport:3.2.33'",
            "    implementation 'com.ms:Banner-androidx:2.3.17'",
            "    implementation 'com.romandanylyk:pageindicatorview:1.0.3'",
            "    implementation 'com.github.bumptech.glide:glide:4.11.0'",
            "    implementation 'jp.wasabeef:glide-transformations:4.1.0'",
            "    implementation 'com.github.bigmanLau:CardviewFix:1.0.3'",
            "    implementation 'com.blankj:utilcode:1.30.5'",
            "    implementation 'com.github.goweii:AnyLayer:2.5.0'",
            "    implementation 'com.google.android:flexbox:1.1.0'",
            "//    implementation 'com.just.agentweb:agentweb:4.1.3'",
            "    implementation 'com.theartofdev.edmodo:android-image-cropper:2.8.+'",
            "    implementation 'androidx.recyclerview:recyclerview:1.1.0'",
            "    implementation 'com.xw.repo:bubbleseekbar:3.20'",
            "    implementation 'com.google.android.material:material:1.2.1'",
            "    implementation 'com.makeramen:roundedimageview:2.3.0'",
            "    implementation 'com.github.yalantis:ucrop:2.2.5'",
            "    implementation 'com.plattysoft.leonids:LeonidsLib:1.3.2'",
            "    implementation 'com.ifadai:particlesmasher:1.0.1'",
            "    implementation 'com.umeng.umsdk:common:9.4.2' //（必选）",
            "    implementation 'com.umeng.umsdk:asms:1.4.0' // asms包依赖(必选)",
            "        if (line.contains('implementation')) {"
    };
}
