/*
 * Supplies fixed, in-memory catalogues of video entries, each pairing a thumbnail image address, a
 * display title and a playable video address. Four static factory methods build and return lists
 * of VideoModel objects, all created through the single five-argument constructor. Nothing here
 * touches the network or storage: the addresses are plain strings for some caller to load. No
 * state is shared between calls, since every call allocates a fresh list and fresh element
 * objects, so the methods may be called in any order and any number of times. In every entry the
 * second and third text slots, title2 and time, hold empty strings.
 */
package com.obrenia.camera.photo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder with public mutable fields and no getters, so any code holding a reference can
 * reassign a field directly. Each factory call builds new objects, so such changes never reach
 * lists returned by other calls. The class declares no equals or hashCode, so two entries with
 * identical text still compare as different objects.
 */
public class VideoModel {

    /**
     * Thumbnail image address, always the constructor's first argument; every entry in this class
     * passes a full https address here.
     */
    public String img;
    /**
     * Display text for the entry, always the second constructor argument and the only non-empty
     * text besides the two addresses in every entry below.
     */
    public String title;
    /**
     * Secondary text slot; every entry built in this class passes an empty string here, so code
     * reading lists from these factories gets "" and never null.
     */
    public String title2;
    /**
     * Also receives an empty string in every entry here; nothing in this class parses it as a
     * duration or timestamp, so its format is decided only by whoever fills it.
     */
    public String time;
    /**
     * Address of the video itself, passed last to the constructor; every shown value is an .mp4
     * path followed by a query string, stored exactly as written.
     */
    public String url;

    /**
     * Copies the five references in argument order with no checks, so null or empty values are
     * stored as given. All five parameters share the String type, so swapping two arguments still
     * compiles; argument order is the only thing that decides which field a value lands in when
     * entries are added.
     */
    public VideoModel(String img, String title, String title2, String time, String url) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.time = time;
        this.url = url;
    }



    /**
     * Builds the largest catalogue, 21 entries, in the order they are added; list index follows
     * that order, so getVideos().get(0) is the first add below and get(20) the last. A new
     * ArrayList is returned on every call, so adding to, removing from or sorting the result does
     * not change what the next call returns.
     */
    public static List<VideoModel> getVideos() {
        // Default-capacity list; it grows by itself as the adds run, so no initial size has to
        // track the entry count.
        List<VideoModel> videoModels = new ArrayList<>();
        // Index 0. Each add passes img first, then title, then two empty strings for title2 and
        // time, then url, matching the constructor's parameter order.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F0d7ce1d33b5c37dbbaf77491ae56e890.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=84977cd337a72558ddb811c195043218",
                "常用手机拍照，多做几个小动作，防抖效果好，照片更清晰","","","https://vd4.bdstatic.com/mda-ji5gve6n29cdb3qx/sc/mda-ji5gve6n29cdb3qx.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811384-0-0-7b20cb221cff5e52f4a11099cf9e91d7&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1584494584&vid=16406655178224174212&abtest=103525_1-103578_1&klogid=1584494584"

        ));
        // Index 1. The thumbnail and video addresses are independent strings, so editing one never
        // updates the other; both must be changed to replace an entry's media.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fc682a24fa554330363d56c6c7cc21407.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=55abe74368b917be69f84f36188adea4",
                "自拍时总是不会摆姿势？学会这几个拍照姿势，自然又好看！","","","https://vd2.bdstatic.com/mda-jcqmgdiecax2fgnh/sc/mda-jcqmgdiecax2fgnh.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811584-0-0-09fd3f2e107270eedd5f39f5cf2cafdb&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1784566595&vid=7308355088729429269&abtest=103525_1-103578_1&klogid=1784566595"

        ));
        // Index 2. The curly quotation marks inside this title are not the ASCII double quote, so
        // they do not end the string literal and need no backslash escape.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F7ab89e833141a365186cbf23fbc04734.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=037ad8823c962a442c220d040d38dcbd",
                "拍照：学会这3个拍照小技巧，让你朋友圈立马“高大上”，很实用","","","https://vd2.bdstatic.com/mda-jd5xmn7m4kg24i82/sc/mda-jd5xmn7m4kg24i82.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658817233-0-0-f920c7a685695ea7a734288d200f4268&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0232970415&vid=4406699852437496009&abtest=103525_1-103578_1&klogid=0232970415"
        ));
        // Index 3. Titles differ widely in length; the model stores each one unchanged with no
        // trimming or truncation.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Ffab961d3e09987caa040d532eafead2e.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=4ccb7a1f31ba1e32f27db02f01cd045e",
                "如何掌握摄影摄像拍照姿势小技巧","","","https://vd4.bdstatic.com/mda-je5gtq2r9tr7r2ib/sc/mda-je5gtq2r9tr7r2ib.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658817267-0-0-52eefbd60c488e98e2adf84c47d51845&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0267090352&vid=5201563565680213375&abtest=103525_1-103578_1&klogid=0267090352"
        ));
        // Index 4. Entries are independent objects, so removing one of these adds only shifts the
        // indices of the entries after it.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F29c2d4260e3776ef23e333dd3845be68.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=a07ef6436e6232149f1947eef1e5485d",
                "拍照：手机如何拍出好看大片照？只需这么做，随意拍几张都好看！","","","https://vd3.bdstatic.com/mda-jd6n4d3qz2k7ihtd/sc/mda-jd6n4d3qz2k7ihtd.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658817306-0-0-3c3334d51c7d76da531d11a3158cdeec&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0306139437&vid=4148447493988424874&abtest=103525_1-103578_1&klogid=0306139437"
        ));
        // Index 5. Like every entry, the title here is Chinese text, which Java holds as ordinary
        // UTF-16 characters; the source must be compiled with a matching file encoding for the
        // literal to survive.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F16284d92c2641fc2439b13268012524f.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b8ce2b3a4e5f963b229fbc93faf6964b",
                "教你5个万能拍照小技巧","","","https://vd3.bdstatic.com/mda-ihtr4umips7v53ve/sc/mda-ihtr4umips7v53ve.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658817336-0-0-51a30d9eac90cb32dea873736333e01c&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0336187527&vid=12029232782125419807&abtest=103525_1-103578_1&klogid=0336187527"
        ));
        // Index 6. The constructor stores the address strings verbatim, so percent-encoded parts
        // inside them stay encoded in the img field.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fhjim1z9nvmtp56c2yvc.exp.bcevod.com%2Fmda-ib8j64v14p7icnx7%2Fmda-ib8j64v14p7icnx7.jpg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=1afaeddedf0330f9f042720203801ec2",
                "拍摄技巧：不做路人，教你拍照姿势小技巧！","","","https://vd3.bdstatic.com/mda-ib8j64v14p7icnx7/sc/mda-ib8j64v14p7icnx7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658817376-0-0-98896c0e6e921f62ac8b8687a477ca48&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0376040780&vid=13702659394546082431&abtest=103525_1-103578_1&klogid=0376040780"
        ));
        // Index 7. Its video path has one more directory segment than most others; since no
        // address is parsed here, path shape makes no difference to this class.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F2e40b32e37f7b44cbcf20c5454193dfd.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=05107da1fbf51b8fa5709a0a894a4e41",
                "摄影小知识：掌握这4个人像拍照技巧，摄影新手也能变专业","","","https://vd2.bdstatic.com/mda-ke3kszdy7bive99u/v1-cae/sc/mda-ke3kszdy7bive99u.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658809963-0-0-3ecef01074d9d6eda8f2ee1bcd71aab8&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0162949756&vid=1868204473780829076&abtest=103525_1-103578_1&klogid=0162949756"
        ));
        // Index 8. Each entry's url carries its own query string, so reusing an address in another
        // entry needs the whole string copied, query included.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fa6b99a73aae68511e59b63377f589527.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=2b3f68a18898093ce1c9f9ab6b51093e",
                "手机拍照不好看？教你拍摄方法，分分钟拍出大片质感，学学","","","https://vd3.bdstatic.com/mda-jhcpays82tz70vxr/sc/mda-jhcpays82tz70vxr.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811061-0-0-7bf4407c877cf6e6a1ddf3550429eeb9&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1261232009&vid=13658246288404853531&abtest=103525_1-103578_1&klogid=1261232009"
        ));
        // Index 9. This thumbnail wraps a differently shaped source address from most others; it
        // is stored unchanged because no entry's address is validated or rewritten.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2845738217%2C713918234%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=5e6fbe805cf1480afce092b962bca3b3",
                "学会这几个拍照小技巧，让你分分钟拍出时尚大片","","","https://vd2.bdstatic.com/mda-nfq7803p2sq1p7xb/sc/cae_h264/1656133911375941635/mda-nfq7803p2sq1p7xb.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811080-0-0-5ee7057d532780c2575c2e5f95fbc5b9&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1280799332&vid=13863515944796679360&abtest=103525_1-103578_1&klogid=1280799332"
        ));
        // Index 10. The two empty strings are literals, not null, so string methods called on
        // title2 or time for this entry return normally.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbe890969835c8b4ffd31c60638b873ab.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=45b187650ff198fdaa68b54d0b9a004d",
                "经常用手机拍照的，都看看视频，这个拍照小技巧，照片拍得更好看","","","https://vd4.bdstatic.com/mda-jj2pr0c2rb6scq7g/sc/mda-jj2pr0c2rb6scq7g.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811105-0-0-72793bfc878ea6c887e5d4b6842e66fb&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1304962153&vid=4902471274073483105&abtest=103525_1-103578_1&klogid=1304962153"
        ));
        // Index 11. Trailing blank lines before the closing parentheses of some adds are only
        // layout and do not change the arguments.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F22618218adf71909f63f80bfcbe8a7f8.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=d7c943351920cfe9bfe629742612a701",
                "拍照：假期拍照小技巧，学会这几招万能技巧，轻松告别路人甲！","","","https://vd4.bdstatic.com/mda-jkjkrsxnzx7dufnp/sc/mda-jkjkrsxnzx7dufnp.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811126-0-0-17ca126190b76d2d77f3e3b81156cb59&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1326171436&vid=5764265517783941158&abtest=103525_1-103578_1&klogid=1326171436"

        ));
        // Index 12. Here img and title share one source line, but argument order and the resulting
        // field values follow the same pattern as every other entry.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1506582400%2C2819150386%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=1b52f2430877f2e5e8275badec6afd21","手机摄影，几个拍照技巧，教你拍出生活中的美好","","","https://vd4.bdstatic.com/mda-mkq47y5yb3mh7n1k/sc/cae_h264_nowatermark/1637810281015298889/mda-mkq47y5yb3mh7n1k.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811149-0-0-3e31dec85e54fd33791143abbc8f7c0f&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1349449668&vid=7236145232209608805&abtest=103525_1-103578_1&klogid=1349449668"

        ));
        // Index 13. The digit at the start of this title is part of the text; nothing here reads
        // numbers out of titles.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fcbd51f8501fdc6af263bbacd8f26ba45.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=3b1fed68872f9b07e69b3c317f105f64",
                "6个手机摄影拍照技巧，轻松拍出大片","","","https://vd2.bdstatic.com/mda-je6jw14h5ss89tfp/sc/mda-je6jw14h5ss89tfp.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811170-0-0-7282e609fb6bfd27645ab15531698ca9&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1370418122&vid=11436639234808489283&abtest=103525_1-103578_1&klogid=1370418122"
        ));
        // Index 14. The same title and thumbnail appear again as index 2 of getVideos3, with the
        // same video path but a different query string; merging the two lists gives two entries
        // with the same title that compare as distinct objects.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F78bb7a942fb170360340e930d018e7db.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=bdf8b0617ea873bbb568d80994869f18",
                "「拍照教程」7个自拍小技巧，自家在家拍大片","","","https://vd3.bdstatic.com/mda-jhjih5b1gjqgbwe4/sc/mda-jhjih5b1gjqgbwe4.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811192-0-0-33947577cede1ca1eca12e604539e0c3&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1392417657&vid=11450648446650319911&abtest=103525_1-103578_1&klogid=1392417657"
        ));
        // Index 15. This title mixes Latin letters, CJK text and a non-ASCII separator character,
        // all of which are stored as ordinary characters in the literal.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D211181212%2C2296742365%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b77f7a8f4372d1561e87cd4f0550897d",
                "4个拍照技巧，iPhone原相机也能拍大片丨新鲜一点vol.5","","","https://vd4.bdstatic.com/mda-ncpg12j2rcwn5ae2/sc/cae_h264_delogo/1648123624916148042/mda-ncpg12j2rcwn5ae2.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811225-0-0-1db3b6e7e02938b162f094941d9ed46b&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1425088917&vid=18108043192125770838&abtest=103525_1-103578_1&klogid=1425088917"

        ));

        // Index 16. Entries are appended, so placing a new entry here instead of at the end pushes
        // this one and every later entry up by one index.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fa2d0685fd79c669b9001c02a3fccfdc8.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=2585b881d1a32e9e22df3270abd1036f",
                "拍照：超实用的拍照姿势，学会了这几点，站立和侧面也能这么美","","","https://vd3.bdstatic.com/mda-jf9dpq3djjp3z3aq/sc/mda-jf9dpq3djjp3z3aq.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811248-0-0-33ed66849ed650fe309bd187f7d267e0&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1448289067&vid=8330744504406163594&abtest=103525_1-103578_1&klogid=1448289067"

        ));
        // Index 17. The video path again carries an extra directory segment, kept as part of the
        // plain url string.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F5294e8d70e7dd07370d29898c9f7d779.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=173ce4b99dae703c7b7d34e9ecb86806",
                "一学就会的手机拍照技巧：横平竖直的重要性","","","https://vd3.bdstatic.com/mda-kachk8d20cp9k8ad/v1-cae/sc/mda-kachk8d20cp9k8ad.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811270-0-0-1709c535a0c265f00efd60dfa8294b16&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1470023384&vid=5072694394224722481&abtest=103525_1-103578_1&klogid=1470023384"

        ));
        // Index 18. Exclamation marks in this title are full-width characters, stored exactly as
        // written.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F55f698c3e8cc00f6138c91a24949ed4f.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=93e292b2aaa3501e32976336c22496a9",
                "直男必学拍照教程！8个让你赞爆朋友圈的手机创意拍照技巧！","","","https://vd4.bdstatic.com/mda-jj4ymk1fue83isgq/sc/mda-jj4ymk1fue83isgq.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811295-0-0-b8029ab83cc138d146b714e2f2c50424&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1494903414&vid=9297395145440302505&abtest=103525_1-103578_1&klogid=1494903414"

        ));
        // Index 19. Every title stands alone; no entry refers to another by index or by title.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F3c0e87938ab276a26541e13f5120eb6b.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=92fb8c707c72c894c76bfad161a25f1b",
                "女生怎么拍照更好看？这里有一看就懂的美拍指南，比比谁拍的好看","","","https://vd2.bdstatic.com/mda-ih9g6mfvqdr3eaaf/sc/mda-ih9g6mfvqdr3eaaf.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811335-0-0-3e747d6a662a3f4dbc5fa79ec8db1c24&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1535700293&vid=7889486479446127073&abtest=103525_1-103578_1&klogid=1535700293"

        ));
        // Index 20, the last entry, so getVideos().size() is 21 and any code stepping through it
        // by index must stay below that.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2Fbde155160ed279bedb62ac57043b641c.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=babe91a8c15d4ffdb9d857be1bf351ee",
                "拍照随心所欲不好看，几个小技巧，寻找自己的摄影主题","","","https://vd3.bdstatic.com/mda-kh2f9yftrge3gywd/v1-cae/sc/mda-kh2f9yftrge3gywd.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658811359-0-0-2e835013b248bc8a180d56be8b6d7caf&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1559847130&vid=74907874012569154&abtest=103525_1-103578_1&klogid=1559847130"

        ));
        // Returns the mutable list itself rather than an unmodifiable view, so the caller owns it
        // and may change it freely.
        return videoModels;
    }



    /**
     * Builds a second, separate catalogue of 10 entries in insertion order, indices 0 to 9. None
     * of its titles repeats a title from getVideos, so appending this list to that one adds no
     * duplicate titles. Each call again creates a new list and new objects.
     */
    public static List<VideoModel> getVideos1() {
        // Fresh list per call, so two calls give two lists that share no elements.
        List<VideoModel> videoModels = new ArrayList<>();
        // Index 0. Same argument layout as the first catalogue: img, title, two empty strings,
        // url.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2Fbbb239b7d7781adbd17287af26b01a37.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=27cf8a5a29d301462a372669159fb03f",
                "火爆朋友圈的拍照技巧，学会你就是高手了，大家都要羡慕你","","","https://vd4.bdstatic.com/mda-kg1gzw0tb6dcsm90/v1-cae/sc/mda-kg1gzw0tb6dcsm90.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677492-0-0-cf5267b8fe9bb43c4fc06fceb22f32c7&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0492504827&vid=5968107974640501558&abtest=&klogid=0492504827"

        ));
        // Index 1. The video path here has extra directory segments before the file name; the
        // string is kept whole.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2977168919%2C1079373347%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=688d74aad43702a612bef1721df8ee6f",
                "如何拍出拉丝、镜面、水雾效果？摄影高手这么拍的","","","https://vd4.bdstatic.com/mda-nfp0u0398rnns08m/hd/cae_h264/1656032920219360533/mda-nfp0u0398rnns08m.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677546-0-0-4b7a842a57aceac4a4269197a6ceb4c7&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0546664283&vid=4244418940882077165&abtest=&klogid=0546664283"

        ));
        // Index 2. Title ends in a full-width exclamation mark, an ordinary character in the
        // literal.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fc5e7988801f40b1cac79451b02e75caf.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=1e2fc1c59bf6a05042b0b62a87c31f5e",
                "拍照：在树林里该如何拍照？学会这几招，你就是拍照高手！","","","https://vd2.bdstatic.com/mda-jj9hy6qb628pgwdw/sc/mda-jj9hy6qb628pgwdw.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677602-0-0-f075f74149f3ff5f360a1766f902224a&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0601919214&vid=10673732809657653350&abtest=&klogid=0601919214"

        ));
        // Index 3. As elsewhere, title2 and time stay empty, so this entry has no text for them
        // beyond the title.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fa3a98fdd352150865458024341afbee5.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=69e23012fac80ece8066ea16e19b7507",
                "要想成为摄影高手，就要懂影调，并熟练掌握影调与直方图的关系","","","https://vd3.bdstatic.com/mda-kdhsk3v5f547mc8t/v1-cae/sc/mda-kdhsk3v5f547mc8t.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677786-0-0-4089a2796538378f95a0377b73a75f11&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0786557341&vid=6938444824105991081&abtest=&klogid=0786557341"

        ));
        // Index 4. The digit in the title is plain text and takes no part in ordering, which
        // follows only the add sequence.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F2d528e561d95583436f6902c719dcde4.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=f7d787bb1ab2b7c3b8cff4c5feab7f42",
                "学会这2招拍照技巧，不管什么环境拍摄，你都会被称为摄影高手","","","https://vd4.bdstatic.com/mda-jh6ump2vshe31tt3/sc/mda-jh6ump2vshe31tt3.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677237-0-0-ae01c001f15e40ba5ece3ed48a18f626&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0237843874&vid=6506167707553001218&abtest=&klogid=0237843874"

        ));
        // Index 5. Deleting this add would make index 5 refer to the entry now at index 6.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fe237eab27654b8df4812dd80287cfad31712.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=6749f5e9f1a8af5003af98dd1f8e2cb5",
                "手把手教你拍照的技巧，几分钟就成拍照高手","","","https://vd2.bdstatic.com/mda-ji9h03wzzcb9f8zj/sc/mda-ji9h03wzzcb9f8zj.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677258-0-0-a81119cf3cbbf01ce78102dc1e5a182d&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0257875559&vid=6159364999721214560&abtest=&klogid=0257875559"

        ));
        // Index 6. Title starts with a number that is part of the displayed text only.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F837b4c5ccdcefefb1213597a1c66408a.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c4a704bb772494cce31fcbbc129446f7",
                "20条手机摄影技巧，让你成为手机拍照高手，良心教程","","","https://vd3.bdstatic.com/mda-jmsvhh8xcxj05grs/sc/mda-jmsvhh8xcxj05grs.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677281-0-0-8b8de7941fbd664f3483976cca2e7821&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0281816231&vid=5789270578271524367&abtest=&klogid=0281816231"

        ));
        // Index 7. The video path again includes additional segments, stored verbatim.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F970579d59f3ef72eb0f45d386d0dbbf5.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=54cb7536541972d6592b41b4399c6884",
                "如何才能拍出动感照片？大神教你拍照技术，快速成为手机摄影高手","","","https://vd3.bdstatic.com/mda-ikir9747mg6rrrf8/sc/cae_h264/1609716164/mda-ikir9747mg6rrrf8.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677330-0-0-0fa5f8636fdf95ca654f2cb704fd6634&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0330534487&vid=11362772252404385681&abtest=&klogid=0330534487"

        ));
        // Index 8. Each add builds a new VideoModel, so this object is never shared with another
        // list.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2F0a93ea00d2afaeeb6ee15f83cc57e6f5.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=95569e8f4fb8502a53133c6e576ba694",
                "你想当摄影高手吗？这个视频，让你知道摄影高手常用的技巧","","","https://vd2.bdstatic.com/mda-khkju95g91ejgwms/sc/mda-khkju95g91ejgwms.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677383-0-0-bcd6e2acf5e077e96fe3189631b93a40&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0383703832&vid=13295696715628275549&abtest=&klogid=0383703832"

        ));
        // Index 9, the last, so getVideos1().size() is 10.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F8e36321cc07c81c291a0246ce57f787c.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=cfdcac585ac418cdb55356870b64ff44",
                "不用美颜不用滤镜，学会这些手机摄影技巧，你就是朋友圈公认的神","","","https://vd3.bdstatic.com/mda-kc7pz8rh9g8v98zt/v1-cae/sc/mda-kc7pz8rh9g8v98zt.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677463-0-0-7a6d8530d7142d689da4a16fdd69a999&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0463571423&vid=13463205960895221057&abtest=&klogid=0463571423"
        ));
        // Hands the new list straight to the caller, with no copy kept in any field.
        return videoModels;
    }

    /**
     * Builds a third, separate catalogue of 10 entries, indices 0 to 9 in add order, with the same
     * fresh-list-per-call behaviour as the other factories.
     */
    public static List<VideoModel> getVideos2() {
        // New list on each call, so changes a caller makes are not seen by later calls.
        List<VideoModel> videoModels = new ArrayList<>();
        // Index 0. The thumbnail here wraps a source address from another host path shape; it is
        // stored as-is.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2Fe0edba91fe60af52b585dd12956650a2.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=a86feec81e607d0a61237b2b585a3325",
                "如何用闪光灯拍摄质感人像大片？跟国外摄影大师轻松学习","","","https://vd4.bdstatic.com/mda-mehjitbkj1mii7cn/sc/cae_h264_nowatermark/1621346801655893601/mda-mehjitbkj1mii7cn.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677732-0-0-67028fa6c039f2df1c7178624c3db6b5&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0732205216&vid=11355753507401841948&abtest=&klogid=0732205216"

        ));
        // Index 1. Same five-argument layout, with empty strings in the two middle text slots.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F04d63e483232098a88aa69762fb41664.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=49f0842ec70066d99b3e8b5833225656",
                "要想提升人像摄影水平？看看摄影大师是怎么做的，这五点够你用了","","","https://vd4.bdstatic.com/mda-ijwr03c7pfhcrjwz/sc/mda-ijwr03c7pfhcrjwz.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677754-0-0-7a1f46a941155b774b8616b4c57d915f&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0754366520&vid=1510561502276822795&abtest=&klogid=0754366520"

        ));
        // Index 2. The enumeration commas in this title are full-width characters, not separators
        // the code reads.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fc72a74fa1db986a4d80437ffebbfb494.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=91055ac8cb01e145bfe2d8a968b4a0f4",
                "摄影技巧、基础知识、教你9个拍照小技巧，让你秒变摄影大师呀！","","","https://vd4.bdstatic.com/mda-jf4gdfts5ztqudaa/sc/mda-jf4gdfts5ztqudaa.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677810-0-0-cd02af9bd3bfb7cec879da7ba6f250ad&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0810796324&vid=4304028212623155822&abtest=&klogid=0810796324"

        ));
        // Index 3. Title punctuation, including the question mark and exclamation mark, is
        // full-width and stored unchanged.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F5ee4dbdf9796faf07eccabb88dfb2121.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=80088d6da32bc222bdc5974ad59ae56e",
                "在家拍照只有白墙？超简单的四种构图轻松变身拍照大师！","","","https://vd2.bdstatic.com/mda-jf8mqi9z6cmw2miy/sc/mda-jf8mqi9z6cmw2miy.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677846-0-0-fdb3398f69723bb5199cf878e6273c73&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0846677683&vid=12655027899037258566&abtest=&klogid=0846677683"

        ));
        // Index 4. The full stop inside this title is an ASCII period in the middle of CJK text,
        // stored as written.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=https%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2Fd112e12b0b9f4d09ce46912a7892d230.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=184623fb873739664e0cc7cec02c8a96",
                "如何做一个幸福的摄影师，看看摄影大师尤金.史密斯","","","https://vd3.bdstatic.com/mda-nbkm0ximqyvz9917/sc/cae_h264_nowatermark_delogo/1645455581816346355/mda-nbkm0ximqyvz9917.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677903-0-0-58a82f5681db21b8b845765c164390f9&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0903082473&vid=5588590881390884921&abtest=&klogid=0903082473"

        ));
        // Index 5. Like index 0, the thumbnail wraps an address from the same processed-image
        // path; the model does not care which.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2Fd986017251cf61365ecfb6ffb6159a77.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b4e7ee57759a03447ac06d1affd45c3d",
                "手机摄影从新手到高手：如何拍出大师级别的冰灯照片","","","https://vd2.bdstatic.com/mda-maambf22gv2kewrb/sc/cae_h264_nowatermark/1610352542/mda-maambf22gv2kewrb.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677357-0-0-fd43c2c72fda75ab5608f381508f2df8&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0357062496&vid=5490401183475923370&abtest=&klogid=0357062496"

        ));
        // Index 6. The video path has an extra encoding directory, which stays part of url.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3132229538%2C2890878501%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=588ad13ecf6c646ad45f8b9558c30e5c",
                "8个实用的全身站姿拍照姿势，满足显瘦显高需要，日常拍照必备","","","https://vd4.bdstatic.com/mda-ni0551aam7fnmf4q/sc/h264/1662003483058663996/mda-ni0551aam7fnmf4q.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677418-0-0-ee4c044bd42ed601e81a5a3d605b5460&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0417939219&vid=11837449628467364292&abtest=&klogid=0417939219"

        ));
        // Index 7. A new object per add; no entry is reused between the factory methods.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1806909939%2C2039168476%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b4d166473849b4c382e8b0b57357aa76",
                "几个简单技巧，拍出专业摄影佳作，你学会了吗？","","","https://vd2.bdstatic.com/mda-nc2efb00ssav8qd1/sc/cae_h264_delogo/1646306947436066471/mda-nc2efb00ssav8qd1.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677580-0-0-66bd4152afe10d670a16750e4be811ed&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0580188288&vid=11742040809427088779&abtest=&klogid=0580188288"

        ));
        // Index 8. Title uses a full-width question mark; no code here splits titles on
        // punctuation.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F916ce1e52fee4e84be7b1a8932bd4624.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e7cdf2c2b35c8cb5714b158757b91d77",
                "拍照：在古城墙拍照该如何摆姿势？女生必看","","","https://vd3.bdstatic.com/mda-jjmj8c90pw5k0bp0/sc/mda-jjmj8c90pw5k0bp0.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677652-0-0-a0c69efa6454236632f0734639547f88&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0652534085&vid=10946986399630667017&abtest=&klogid=0652534085"

        ));
        // Index 9, the last, so getVideos2().size() is 10.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F68188d194d22bc8eae7418ff082b604c.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=587c6790da9b967fbd7f31e70d67e695",
                "30秒速成摄影师进阶篇：人像大师怎么选镜头","","","https://vd3.bdstatic.com/mda-mcmqqiw5rj7n1bz3/sc/mda-mcmqqiw5rj7n1bz3.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1663677706-0-0-bf711b36fd4196f7e988786cb5f2355e&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0706680617&vid=1044290133125456424&abtest=&klogid=0706680617"

        ));
        // Returns the caller-owned list built above.
        return videoModels;
    }

    /**
     * Builds the fourth catalogue of 13 entries, indices 0 to 12 in add order; a new list and new
     * objects are made on every call.
     */
    public static List<VideoModel> getVideos3() {
        // Default-capacity list that grows as the 13 adds run.
        List<VideoModel> videoModels = new ArrayList<>();
        // Index 0. Same argument layout as every other entry: img, title, two empty strings, url.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fa470fad7df26fdc5578c3aa409f3410b.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=dbd23bd014a3335f4221d723045a4a51",
                "自拍有窍门：教你几个自拍小技巧，随手一拍就是时尚大片","","","https://vd3.bdstatic.com/mda-jmvmsn9prz25z71d/v1-cae/sc/mda-jmvmsn9prz25z71d.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658808862-0-0-a84efb21166a706ff039284ef2261622&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2662483973&vid=6829766835313462314&abtest=103525_1-103578_1&klogid=2662483973"

        ));
        // Index 1. The video path carries an extra directory segment, kept verbatim.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1807783564%2C1086300908%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=7a1092319456e0352b4616977e89a9fd",
                "6个自拍隐藏技巧！一秒颜值最大化，告别原相机恐惧","","","https://vd3.bdstatic.com/mda-neee4w729fyzxynj/sc/cae_h264/1652609086214391736/mda-neee4w729fyzxynj.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658808888-0-0-c51b49d3b846892acbed852618df7f45&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2688718554&vid=12132271190014416711&abtest=103525_1-103578_1&klogid=2688718554"

        ));
        // Index 2. Title and thumbnail match index 14 of getVideos and the video path matches too,
        // but the query string differs, so the url fields are not equal strings.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F78bb7a942fb170360340e930d018e7db.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=bdf8b0617ea873bbb568d80994869f18",
                "「拍照教程」7个自拍小技巧，自家在家拍大片","","","https://vd3.bdstatic.com/mda-jhjih5b1gjqgbwe4/sc/mda-jhjih5b1gjqgbwe4.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658808916-0-0-1c488265c8ed1e2342af0fc87ce55c1e&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2715959609&vid=11450648446650319911&abtest=103525_1-103578_1&klogid=2715959609"

        ));
        // Index 3. This video address has no quality directory before the file name, unlike most
        // others; since url is not parsed, that does not matter here.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Ffc48ebd9a1ce5f80ab5ce16ebc30a17d.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=4c71bff6c046e4ddb50cfeff431752ba",
                "10个自拍小技巧搞定完美自拍，拍出的效果高级又惊艳","","","https://vd2.bdstatic.com/mda-jatkfqp4vr214ejx/mda-jatkfqp4vr214ejx.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658808940-0-0-9df4942067d12db056563de1dc6b0eff&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2740569714&vid=6934960783476525300&abtest=103525_1-103578_1&klogid=2740569714"

        ));
        // Index 4. The thumbnail address wraps an https source, unlike most that wrap http; it is
        // stored unchanged.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=https%3A%2F%2Fpic.rmb.bdstatic.com%2Fb0cd071c2d61f74db8f841187ffbc3f2.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e0e74dc846904f000cef53d4f25412c9",
                "掌握这几个技巧，用你的智能手机拍摄就能拍出更美的风景照！","","","https://vd4.bdstatic.com/mda-kdacr9rbw8brgmyn/sc/mda-kdacr9rbw8brgmyn.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658810625-0-0-b82d525240f62728c63477604cabd499&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0825754195&vid=9883512385904467505&abtest=103525_1-103578_1&klogid=0825754195"

        ));
        // Index 5. Title contains a full-width colon and commas, all ordinary characters in the
        // literal.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F0914a9146fcf390c20b5bbe96253f81b.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=98d3904406ae927bd10f19c17a87784f",
                "拍照教学：晨昏风景摄影中的景深、细节与画质，摄影爱好者看看","","","https://vd4.bdstatic.com/mda-jk9wwhpuera5151v/sc/mda-jk9wwhpuera5151v.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658810516-0-0-7c6b183ba26db7af9fd08c68132ae8d5&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0716686128&vid=12259105897391019978&abtest=103525_1-103578_1&klogid=0716686128"

        ));
        // Index 6. The curly quotation marks in this title are not ASCII double quotes, so they do
        // not close the literal and need no escaping.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=https%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2F4b5cf87ff62e9547750b176961807f82.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=cfc8b36a04ce7dff9cf0257ea6d85de4",
                "手机人像拍摄“秒变大长腿”小窍门，“手机轻松拍”告诉你","","","https://vd2.bdstatic.com/mda-kernam42221dhu8g/v1-cae/sc/mda-kernam42221dhu8g.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658810178-0-0-3010c9cfd95cb4667bb911f26592202f&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0378044373&vid=17566979635650887823&abtest=103525_1-103578_1&klogid=0378044373"

        ));
        // Index 7. Ordinary add; removing it shifts indices 8 to 12 down by one.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2F62fb0c35d5c5332a6ad301addfa2aba3.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=8a48847a49828fc0113da4b674792620",
                "学习如何自拍，如何找到自己的角度","","","https://vd3.bdstatic.com/mda-khgvtunubr8iqfaq/sc/mda-khgvtunubr8iqfaq.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658809756-0-0-536c63f4a42b724270d75055fc721b72&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3556434728&vid=10029468401745679634&abtest=103525_1-103578_1&klogid=3556434728"

        ));
        // Index 8. The corner brackets and vertical bar in this title are full-width characters
        // stored as written.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D905099148%2C2471563305%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=100566ef1d649bbe65ba079ba61e12d1",
                "自拍技巧｜3招拍出绝美侧颜！「阿青拍照记」","","","https://vd3.bdstatic.com/mda-mi7eu555y3bjt5yc/sc/cae_h264_nowatermark/1631097214117515622/mda-mi7eu555y3bjt5yc.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658809796-0-0-ae0f7182457fa0b38a2ebe88f5636107&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3596302147&vid=8471953124101209841&abtest=103525_1-103578_1&klogid=3596302147"

        ));
        // Index 9. Title2 and time stay empty here as in all other entries.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fdbe279f4c3e7494ad6f053aceaf6a775.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=cdbc6d8d472c67e341656590229303b4",
                "自拍不只是女生专利，男生如何自拍更帅？教你10个自拍技巧","","","https://vd3.bdstatic.com/mda-ijuss8skkjufkktr/sc/mda-ijuss8skkjufkktr.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658809825-0-0-8f0f890d5858dc78c0e8438483c22f01&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0025811528&vid=14448744543709150521&abtest=103525_1-103578_1&klogid=0025811528"

        ));
        // Index 10. Each entry is its own object, so changing this one's fields affects only the
        // list that holds it.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F11900ea5803167c4dc658174db218c7b.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=5556c9de2af6c3f856402261fe0ea35c",
                "手机自拍会什么不好看，教你这样拍，每一张都能成为网图！","","","https://vd3.bdstatic.com/mda-jcwmzgire04bi3kv/sc/mda-jcwmzgire04bi3kv.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658809849-0-0-8dcbe8556c128467d4dcaf6b256f16b3&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0049666662&vid=10137467917860670414&abtest=103525_1-103578_1&klogid=0049666662"

        ));
        // Index 11. The title begins with Latin letters before CJK text, and both are kept as one
        // string.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fa58d897c490a040c85ea5281716b0ffd.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=1c8351d7620f33f51331dc4967c6da2b",
                "get这些自拍小技巧，让你的自拍与众不同！","","","https://vd2.bdstatic.com/mda-ijfha3erck73k88q/sc/mda-ijfha3erck73k88q.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658809873-0-0-c0ee6bb331d08d3762c4114b818c874e&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0073856733&vid=12964791108560333753&abtest=103525_1-103578_1&klogid=0073856733"

        ));
        // Index 12, the last, so getVideos3().size() is 13.
        videoModels.add(new VideoModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3209019777%2C780780659%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=8df26d1a3ac045fd90a2b4df946fc7d0",
                "鞠婧祎式氛围感自拍技巧，自拍必备三要素！简单好上手","","","https://vd4.bdstatic.com/mda-mh9ciudb39da2j3z/sc/cae_h264_nowatermark/1628586127404327147/mda-mh9ciudb39da2j3z.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1658808835-0-0-5e943c41106380ffcd7d7eedd6a5cdac&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2635424985&vid=12079106847272090185&abtest=103525_1-103578_1&klogid=2635424985"

        ));
        // Returns the new list to the caller, who then owns it.
        return videoModels;


    }

}
