#!/usr/bin/env python3
"""Placeholder art: makes every image the app names that is not there yet, as a small PNG of plain
shapes (no real art is fetched or drawn).

Scans src/main/java and stubs for R.mipmap.X, R.drawable.X and R.raw.X, the res XML files and the
manifest for @mipmap/X and @drawable/X, and adds the numbered sets that the code looks up by name
(StickerModel, LightModel). Mipmaps go to res/mipmap-xhdpi, drawables to res/drawable-xhdpi and raws
to res/raw, each as NAME.png. Existing files are left alone. Python 3, standard library only.

Usage: python3 build/art.py   (from the project root or anywhere)
"""
import colorsys
import math
import os
import re
import struct
import sys
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src", "main", "res")
OUT = {"mipmap": "mipmap-xhdpi", "drawable": "drawable-xhdpi", "raw": "raw"}

PRIMARY = (0xFF, 0x4F, 0x7A, 255)
GREY = (0x99, 0x99, 0x99, 255)
DARK = (0x55, 0x55, 0x55, 255)
WHITE = (255, 255, 255, 255)
BLACK = (0, 0, 0, 255)


# ---- the names -------------------------------------------------------------------------------

def named_sets():
    """The resources StickerModel and LightModel look up with getIdentifier."""
    names = []
    # StickerModel.getStickerModel1..4: "<set>xiao%02d" mipmaps and "<set>da%02d" raws.
    for prefix, count in (("tzhm", 39), ("tzwx", 37), ("tzss", 23), ("tzzx", 28)):
        for i in range(1, count + 1):
            names += [("mipmap", "%sxiao%02d" % (prefix, i)), ("raw", "%sda%02d" % (prefix, i))]
    # LightModel.getFrameModel: 1..25 without 14, two mipmaps and a raw each.
    for i in range(1, 26):
        if i != 14:
            names += [("mipmap", "wxxkxiao%02d" % i), ("mipmap", "xzxkxiao%02d" % i), ("raw", "xkda%02d" % i)]
    # LightModel.getLightModel: 1..17, all three mipmaps.
    for i in range(1, 18):
        names += [("mipmap", "gsxiao%02d" % i), ("mipmap", "gsxiao%02d_1" % i), ("mipmap", "gsda%02d" % i)]
    return names


def scanned_names():
    names = set()
    code = re.compile(r"(?<!android\.)\bR\.(mipmap|drawable|raw)\.(\w+)")
    xml = re.compile(r"@(mipmap|drawable)/(\w+)")
    roots = [(os.path.join(ROOT, "src", "main", "java"), code), (os.path.join(ROOT, "stubs"), code), (RES, xml)]
    for top, pattern in roots:
        for folder, _, files in os.walk(top):
            for f in files:
                if f.endswith((".java", ".kt", ".xml")):
                    with open(os.path.join(folder, f), encoding="utf-8") as fh:
                        names.update(pattern.findall(fh.read()))
    with open(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), encoding="utf-8") as fh:
        names.update(xml.findall(fh.read()))
    return names


def existing(kind):
    """Names already present for a resource kind (any density; raws by file name)."""
    found = set()
    for folder in os.listdir(RES):
        if folder == kind or folder.startswith(kind + "-"):
            for f in os.listdir(os.path.join(RES, folder)):
                found.add(f.split(".")[0])
    return found


# ---- shapes: functions of (u, v) in [-1, 1], v downwards, true inside ---------------------------

def polygon(points):
    def inside(u, v):
        c = False
        j = len(points) - 1
        for i in range(len(points)):
            (xi, yi), (xj, yj) = points[i], points[j]
            if (yi > v) != (yj > v) and u < (xj - xi) * (v - yi) / (yj - yi) + xi:
                c = not c
            j = i
        return c
    return inside


def regular(n, r, rot=-math.pi / 2, inner=None):
    pts = []
    for k in range(n * (2 if inner else 1)):
        a = rot + k * math.pi * 2 / (n * (2 if inner else 1))
        rr = inner if inner and k % 2 else r
        pts.append((rr * math.cos(a), rr * math.sin(a)))
    return polygon(pts)


def circle(r=0.8, cx=0.0, cy=0.0):
    return lambda u, v: (u - cx) ** 2 + (v - cy) ** 2 <= r * r


def ring(r1, r2):
    return lambda u, v: r1 * r1 <= u * u + v * v <= r2 * r2


def rounded(r=0.8, corner=0.25):
    def inside(u, v):
        dx, dy = max(abs(u) - (r - corner), 0), max(abs(v) - (r - corner), 0)
        return abs(u) <= r and abs(v) <= r and dx * dx + dy * dy <= corner * corner
    return inside


def heart(s=0.8):
    def inside(u, v):
        x, y = u / s * 1.2, -(v / s * 1.2 - 0.15)
        return (x * x + y * y - 1) ** 3 - x * x * y ** 3 <= 0
    return inside


def segments(points, w):
    """A thick polyline through the points."""
    def dist(px, py, ax, ay, bx, by):
        dx, dy = bx - ax, by - ay
        t = max(0, min(1, ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy)))
        return math.hypot(px - ax - t * dx, py - ay - t * dy)
    return lambda u, v: min(dist(u, v, *points[i], *points[i + 1]) for i in range(len(points) - 1)) <= w


def union(*shapes):
    return lambda u, v: any(s(u, v) for s in shapes)


def minus(a, b):
    return lambda u, v: a(u, v) and not b(u, v)


def frame_border(width):
    return lambda u, v: max(abs(u), abs(v)) >= 1 - width


DIGITS = ["111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
          "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"]


def number(n, height=0.8):
    """The digits of n, centred, 3x5 cells each, height as a share of the icon."""
    text = str(n)
    cell = height / 5 * 2
    width = (len(text) * 4 - 1) * cell

    def inside(u, v):
        x, y = (u + width / 2) / cell, (v + height) / cell
        if not (0 <= x < len(text) * 4 and 0 <= y < 5):
            return False
        i, cx = int(x) // 4, int(x) % 4
        return cx < 3 and DIGITS[int(text[i])][int(y) * 3 + cx] == "1"
    return inside


# The characters of the tool words, 24x24 cells each, a row as six hex digits (a set bit is ink);
# taken once from the system sans-serif font drawn bold at 23 pixels.
GLYPHS = {
    "裁": "00c18000c1b00ffdb81ffd9c01c18e00c1841ffffe3ffffe01c1c001c1c000c1cc1ffecc1ffed80388d807dcf01ff8f03f38e2171de307eff207e7b6070f3e00041c000000000000",
    "剪": "01806001c0e01fc7fe1ffffe0000180ff9980ff9980ff9980ff9980c19980ff9980ff9980c78780c70781ffff81ffffc00381c00301800701801e0181fc3f81f01f0100000000000",
    "旋": "060300070700030700038fff3fffff3ffc00061c00061ffe060ffe07e0ee0fe0cc0e66cc0c66c00c66fe0c6efe0c6ec00c6ec01ceec018efc038dfe037f9ff33907e000000000000",
    "转": "0300e00300e00700c03ffffe3ffffe0601c00e01800f9ffe0d9fff1d9ffe3fe3001fe3000187fe0187fc0190180ff0383fe3703f87e00181e00180f0018038018018000000000000",
    "滤": "0003001c03fc0e03fe070300037ffe007ffe0067061067063c7ffc1e7ff406670c0063fc00e3fc02c00007c18006c6c80edeec0cde6e0df61e1db61e19b7fa0103f0000000000000",
    "镜": "0600c00600c00e1ffe0fdffe1fc618380338381ffe1fdffe1fcffc030ffc030c0c070ffc3feffc3fec0c030ffc030ffc03037003633007e733078e330f7c3e06383e000000000000",
    "光": "000c00000c000e0c18070c38030c30038c70018ce0018c40001c001ffffe1ffffe00638000638000638000e38000c38000c38001c3800383860703863e03fe1c01fc000000000000",
    "效": "0300c00380c00181c01ff9803ff9fe1ff9fe0663fe0c730c0c331c183f98387f983eef9807c5b803c0f001c0f003c0e003e0f00770f00e33f81c279c381f0f100c06000000000000",
    "文": "001800001c00000c00000e001ffffe3ffffe1ffffe0380600180e001c0c000c1c000e1c0007380003f00003e00001e00003f0000ff8001e3e00fc0fc3f003f1c000e000000000000",
    "字": "001800001c001ffffc1ffffe1ffffe18000e18000e1bffee03ffe00001c0000780000e00001c001ffffe1ffffe000c00000c00000c00000c00000c0000fc0000fc00007000000000",
    "贴": "0000c01fe0c01fe0c01fe0c01960c01b60ff1b60ff1b60c01b60c01b60c01b60c01b6ffe1b6ffe1b6ffe1b6c061b6c06078c0607cc060eec061c6ffe386ffe100c06000000000000",
    "纸": "03000c0381fe031ff8071fe00618600e58600cf8601cd8603fd8603f9ffe031ffe071ffe0e38601ff8603fd87018183000183201f8331ff9b33f1fde103f1e00180c000000000000",
    "马": "0000000fffe00fffe00fffe00000600380600300600300600300600300600300e003fffe03fffe00000c00000c1fffcc3fffcc1fffcc00001c00001c0003f80003f80000c0000000",
    "赛": "001c001ffffe1ffffe18e1c61ffffe1ffffe00e18007fff007fff800e1801ffffe3ffffe0380f00ffffc3fffff1b0c76031c70031870033ff000f3f01fe07e1f000e000000000000",
    "克": "000c00000c001ffffe1ffffe1ffffe000c00000c0007fff807fff806003806003807003807fff807fff800630000e30000e30401c30703c3060f83863f03fe1c01fc000000000000",
    "涂": "0001801e03800f07c0038fe0011c7000383800f01e19ffff3cbffa0f038006038000038000fffe03fffe030380073bb80733980e739c0ce38e1cc38618df86180f00000c00000000",
    "鸦": "0000c01ff0c01ff7fe1ff7fc0cc60c0cc6cc1cc6ec18c67c18c62c1ff67c1ffe3813f60003c7fe03c7fe07c00606cff60ecffe1cc00638c00630c00607c07e07c07c030000000000",
    "调": "0000000c3ffe0e3ffe07318603b1860137e60037f63e31863f31863f3ffe073ffe0730060737e60737f607367607363607e7f607e7f607e60607e4060ec03e04c03c000000000000",
    "整": "0180c01ff9c03ff9fe0183fe1fff9c1fff98199fd81ff8f81ff87007e0f00ffbfc3d9f9f1986060ffffc0ffffc000c00030ff0030ff8030c00030c003fffff3fffff000000000000",
    "模": "060630060630067ffe067ffe1f86303fdffc1fbffc07380c073ffc0fbffc0fb80c0ffffc1efffc1e0180360180367ffe367ffe0603e0060770061e3806fc1f06700e000000000000",
    "糊": "060c00060c7e36cc7e16cc661fcc661fffe61ffffe1f8c7e3f8c663f8c66060c660f3f660f3f7e0ff37e1ff3e61ef3e63633c6363fc6363fc60631c60631de06019e000080000000",
    "暗": "0001800001c01fc1c01ffffe19fffe19cc1819ce1819c63819ff7e1fffff1fc00019cffc19dffc19dc0c19d80c19dffc1fdffc1fdc0c18180c181ffc001ffc001c0c000000000000",
    "角": "00600000ff8001ffc001c1c003838007fff81ffffc3ffffc1f0e1c070e1c07fffc07fffc070e1c070e1c070e1c07fffc07fffc060e1c0e0e1c0c0e1c1c0efc180ef80800e0000000",
    "画": "0000000ffffc1ffffc0ffffc00000000000001ffe009ffec198cec198cec19ffec19ffec199cec198cec198cec19ffec19ffec18000c1c000c1ffffc1ffffc00000c000000000000",
    "布": "0030000030000030000070001ffffe1ffffe00c00001c60001860003860007fffc0ffffc1f060c3f060c33060c03060c03060c03060c0306fc0306f8000600000600000000000000",
    "比": "0c07000c07000c07000c07000c07000c070c0c071e0ff7780ff7f00ff7e00c07800c07000c07000c07000c07040c07060c07060c37060ff7060fe7fe1f03fc0c01f0000000000000",
    "例": "03000603ff0607ff0606ff660e30660e30660e7e661e7f663e7f663ee7663ec6660fc6660ff6660fbe660e1c660e0c660e18060e38060e30060e700e0ee07e0ec03c000000000000",
    "图": "0000001ffffe1ffffe18300e18300e187fce18ffce1be1ce1ff78e183e0e187f0e1ff3fe1ff0fe1a3e0e180f0e18c30e18fe0e183fce1801ce1ffffe1ffffe1c000e000000000000",
    "形": "0000001ffc0c3ffe3c1ffc780638f0063bc006398006380606380e3ffe1c3ffe383ffef00639e006398006380706380e0e381c0c38380c38701c39e0383fc0303b00000000000000",
    "框": "070000073ffe073ffe073ffe0730003ffffe3ffffe0730e00730e007b0e00ff7fc0ff7fc1b70e01b30e03b30e0333ffe333ffe033800033000033fff073fff070000000000000000",
}

# The word on each tool button, in the order the screens list their ic_*_btnNN icons (the titles of
# the screens they open).
TOOL_WORDS = {
    "ps": ["裁剪", "旋转", "滤镜", "光效", "文字", "贴纸", "马赛克", "涂鸦", "调整", "模糊", "暗角"],
    "space": ["滤镜", "画布", "模糊", "文字", "贴纸", "比例"],
    "mask": ["图形"],
    "frame": ["画框"],
}


def word(text, width=1.5, height=0.75):
    """The text in GLYPHS cells, centred, at most width wide and height high."""
    n = len(text)
    rows = [[int(GLYPHS[ch][y * 6:y * 6 + 6], 16) for y in range(24)] for ch in text]
    used = [y for y in range(24) if any(r[y] for r in rows)]
    top, bottom = used[0], used[-1] + 1
    cell = min(width / (24 * n), height / (bottom - top))

    def inside(u, v):
        x, y = (u + n * 12 * cell) / cell, (v + (bottom - top) * cell / 2) / cell + top
        if not (0 <= x < n * 24 and top <= y < bottom):
            return False
        return rows[int(x) // 24][int(y)] >> (23 - int(x) % 24) & 1 == 1
    return inside


def readable_on(colour):
    """White text on dark colours, near-black on light ones."""
    r, g, b = colour[:3]
    return WHITE if 0.299 * r + 0.587 * g + 0.114 * b < 170 else (0x22, 0x22, 0x22, 255)


MASKS = [circle(0.9), heart(0.95), regular(5, 0.95, inner=0.42), regular(4, 0.95), regular(6, 0.92), regular(3, 0.95)]
STICKERS = [regular(5, 0.9, inner=0.4), heart(0.9), circle(0.85), regular(4, 0.9), regular(6, 0.88),
            regular(3, 0.9), rounded(0.8, 0.3), ring(0.45, 0.85)]


def hue(i, s=0.65, v=0.92, alpha=255):
    r, g, b = colorsys.hsv_to_rgb((i * 0.137) % 1.0, s, v)
    return (int(r * 255), int(g * 255), int(b * 255), alpha)


# ---- what each name looks like: (size, [(shape, colour)], optional per-pixel function) ----------

def arrow(direction):
    head = polygon([(-0.8, 0), (-0.1, -0.6), (-0.1, 0.6)])
    bar = lambda u, v: -0.2 <= u <= 0.75 and abs(v) <= 0.2
    s = union(head, bar)
    return (lambda u, v: s(-u, v)) if direction > 0 else s


NAMED = {
    "ic_ps_cancel": (64, [(segments([(-0.6, -0.6), (0.6, 0.6)], 0.12), WHITE), (segments([(-0.6, 0.6), (0.6, -0.6)], 0.12), WHITE)]),
    "ic_ps_sure": (64, [(segments([(-0.7, 0.0), (-0.2, 0.5), (0.7, -0.5)], 0.13), WHITE)]),
    "ic_ps_save": (64, [(segments([(0, -0.75), (0, 0.3)], 0.12), WHITE), (segments([(-0.45, -0.1), (0, 0.35), (0.45, -0.1)], 0.12), WHITE),
                        (segments([(-0.75, 0.75), (0.75, 0.75)], 0.1), WHITE)]),
    "ic_save_home": (64, [(union(polygon([(-0.85, -0.05), (0, -0.8), (0.85, -0.05)]), lambda u, v: abs(u) <= 0.55 and -0.1 <= v <= 0.8), WHITE)]),
    "ic_step_back": (96, [(arrow(-1), DARK)]),
    "ic_step_forward": (96, [(arrow(1), DARK)]),
    "ic_undo": (96, [(arrow(-1), DARK)]),
    "ic_clear": (96, [(ring(0.62, 0.85), DARK), (segments([(-0.35, -0.35), (0.35, 0.35)], 0.1), DARK), (segments([(-0.35, 0.35), (0.35, -0.35)], 0.1), DARK)]),
    "ic_compare": (96, [(ring(0.7, 0.85), DARK), (lambda u, v: u <= 0 and u * u + v * v <= 0.7 ** 2, DARK)]),
    "ic_rotate": (96, [(minus(ring(0.5, 0.75), lambda u, v: u > 0 and v < 0), DARK), (polygon([(0.25, -0.1), (1.0, -0.1), (0.62, 0.35)]), DARK)]),
    "ic_flip_horizontal": (96, [(polygon([(-0.1, -0.7), (-0.1, 0.7), (-0.85, 0.7)]), DARK), (polygon([(0.1, -0.7), (0.1, 0.7), (0.85, 0.7)]), GREY)]),
    "ic_flip_vertical": (96, [(polygon([(-0.7, -0.1), (0.7, -0.1), (0.7, -0.85)]), DARK), (polygon([(-0.7, 0.1), (0.7, 0.1), (0.7, 0.85)]), GREY)]),
    "ic_reset": (96, [(ring(0.55, 0.8), DARK), (circle(0.2), DARK)]),
    "ic_add_text": (96, [(lambda u, v: (abs(v + 0.65) <= 0.14 and abs(u) <= 0.7) or (abs(u) <= 0.14 and -0.7 <= v <= 0.8), PRIMARY)]),
    "ic_add_picture": (64, [(lambda u, v: (abs(u) <= 0.14 and abs(v) <= 0.8) or (abs(v) <= 0.14 and abs(u) <= 0.8), PRIMARY)]),
    "ic_sticker_close": (64, [(segments([(-0.6, -0.6), (0.6, 0.6)], 0.12), DARK), (segments([(-0.6, 0.6), (0.6, -0.6)], 0.12), DARK)]),
    "ic_canvas_bg": (96, [(minus(rounded(0.8, 0.2), rounded(0.62, 0.1)), DARK), (regular(3, 0.45, rot=-math.pi / 2), PRIMARY)]),
    "ic_home_shoot": (192, [(circle(0.95), WHITE), (circle(0.78), PRIMARY), (circle(0.5), WHITE)]),
    "ic_launcher": (96, [(circle(0.95), PRIMARY), (ring(0.35, 0.6), WHITE)]),
    "ic_picture_error": (96, [(rounded(0.9, 0.1), (0xDD, 0xDD, 0xDD, 255)), (segments([(-0.4, -0.4), (0.4, 0.4)], 0.08), GREY), (segments([(-0.4, 0.4), (0.4, -0.4)], 0.08), GREY)]),
}
TAB_SHAPES = {1: circle(0.75), 2: rounded(0.7, 0.2), 3: regular(3, 0.85), 5: regular(5, 0.85, inner=0.38)}


def design(kind, name):
    """The size and layers of one picture; the last element, if there, shades pixels directly."""
    if name in NAMED:
        return NAMED[name]
    m = re.fullmatch(r"tab(\d)_(nor|sel)", name)
    if m:
        s = TAB_SHAPES.get(int(m.group(1)), circle(0.75))
        if m.group(2) == "sel":
            return 64, [(s, PRIMARY)]
        return 64, [(minus(s, lambda u, v: s(u / 0.7, v / 0.7)), GREY)]
    m = re.fullmatch(r"ic_(ps|space|mask|frame)_btn(\d+)", name)
    if m:
        i = int(m.group(2)) + {"ps": 0, "space": 11, "mask": 17, "frame": 18}[m.group(1)]
        words = TOOL_WORDS[m.group(1)]
        text = number(int(m.group(2)), 0.5) if int(m.group(2)) > len(words) else word(words[int(m.group(2)) - 1])
        return 96, [(rounded(0.85, 0.3), hue(i)), (text, readable_on(hue(i)))]
    m = re.fullmatch(r"ic_mask(_big)?(\d+)", name)
    if m:
        shape = MASKS[(int(m.group(2)) - 1) % len(MASKS)]
        return (400, [(shape, BLACK)]) if m.group(1) else (96, [(shape, DARK)])
    m = re.fullmatch(r"ic_sticker_type(\d)(_1)?", name)
    if m:
        shape = STICKERS[int(m.group(1)) - 1]
        return 64, [(shape, PRIMARY if m.group(2) else GREY)]
    m = re.fullmatch(r"tz(hm|wx|ss|zx)(xiao|da)(\d+)", name)
    if m:
        i = int(m.group(3)) + {"hm": 0, "wx": 40, "ss": 80, "zx": 120}[m.group(1)]
        shape = STICKERS[i % len(STICKERS)]
        if m.group(2) == "da":
            return 200, [(shape, hue(i)), (number(int(m.group(3)), 0.35), WHITE)]
        return 96, [(shape, hue(i)), (number(int(m.group(3)), 0.35), WHITE)]
    m = re.fullmatch(r"(wx|xz)xkxiao(\d+)", name)
    if m:
        i = int(m.group(2))
        layers = [(rounded(0.9, 0.1), (0xEE, 0xEE, 0xEE, 255)), (minus(rounded(0.8, 0.05), rounded(0.8 - 0.1 - 0.01 * (i % 5), 0.02)), hue(i))]
        if m.group(1) == "xz":
            layers.append((minus(rounded(1.0, 0.12), rounded(0.9, 0.1)), PRIMARY))
        return 96, layers
    m = re.fullmatch(r"xkda(\d+)", name)
    if m:
        i = int(m.group(1))
        width = 0.08 + 0.02 * (i % 5)
        corners = lambda u, v: abs(abs(u) - (1 - width)) <= width * 1.2 and abs(abs(v) - (1 - width)) <= width * 1.2
        return 300, [(frame_border(width), hue(i)), (corners, hue(i + 5, v=0.7))]
    m = re.fullmatch(r"gsxiao(\d+)(_1)?", name)
    if m:
        i = int(m.group(1))
        layers = [(rounded(0.9, 0.15), (0x33, 0x33, 0x33, 255)), (circle(0.55, *glow_centre(i, 0.3)), hue(i, s=0.5, v=1.0))]
        if m.group(2):
            layers.append((minus(rounded(1.0, 0.2), rounded(0.88, 0.15)), PRIMARY))
        return 96, layers
    m = re.fullmatch(r"gsda(\d+)", name)
    if m:
        i = int(m.group(1))
        cx, cy = glow_centre(i, 0.5)
        r, g, b, _ = hue(i, s=0.55, v=1.0)

        def glow(u, v):
            d = math.hypot(u - cx, v - cy) / 1.3
            return (r, g, b, int(230 * max(0.0, 1 - d) ** 1.5))
        return 300, [], glow
    if name.startswith("icon_set_notice_"):
        on = name.endswith("open")
        pill = union(circle(0.5, -0.5, 0), circle(0.5, 0.5, 0), lambda u, v: abs(u) <= 0.5 and abs(v) <= 0.5)
        return 96, [(pill, PRIMARY if on else (0xCC, 0xCC, 0xCC, 255)), (circle(0.4, 0.5 if on else -0.5, 0), WHITE)]
    # Anything else the code names: a rounded square in a colour taken from the name.
    return 96, [(rounded(0.8, 0.25), hue(sum(map(ord, name))))]


def glow_centre(i, spread):
    a = i * 2.4
    return spread * math.cos(a), spread * math.sin(a)


# ---- drawing and PNG ------------------------------------------------------------------------------

def render(size, layers, shade=None):
    samples = 2 if size <= 128 else 1
    rows = []
    for y in range(size):
        row = bytearray()
        for x in range(size):
            if shade:
                row += bytes(shade((x + 0.5) / size * 2 - 1, (y + 0.5) / size * 2 - 1))
                continue
            acc = [0.0, 0.0, 0.0, 0.0]
            for sy in range(samples):
                for sx in range(samples):
                    u = (x + (sx + 0.5) / samples) / size * 2 - 1
                    v = (y + (sy + 0.5) / samples) / size * 2 - 1
                    colour = (0, 0, 0, 0)
                    for shape, c in layers:
                        if shape(u, v):
                            colour = c
                    a = colour[3] / 255.0
                    acc[0] += colour[0] * a
                    acc[1] += colour[1] * a
                    acc[2] += colour[2] * a
                    acc[3] += a
            n = samples * samples
            a = acc[3] / n
            if a == 0:
                row += b"\0\0\0\0"
            else:
                row += bytes((int(acc[0] / acc[3]), int(acc[1] / acc[3]), int(acc[2] / acc[3]), int(a * 255)))
        rows.append(bytes(row))
    return rows


def write_png(path, size, rows):
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    raw = b"".join(b"\0" + r for r in rows)
    png = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
    png += chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b"")
    with open(path, "wb") as fh:
        fh.write(png)


def main():
    wanted = sorted(scanned_names() | set(named_sets()))
    have = {kind: existing(kind) for kind in OUT}
    made = 0
    for kind, name in wanted:
        if name in have[kind]:
            continue
        folder = os.path.join(RES, OUT[kind])
        os.makedirs(folder, exist_ok=True)
        d = design(kind, name)
        write_png(os.path.join(folder, name + ".png"), d[0], render(*d))
        have[kind].add(name)
        made += 1
    print("art.py: made %d placeholder images, %d wanted" % (made, len(wanted)))


if __name__ == "__main__":
    sys.exit(main())
