#!/usr/bin/python3
# Stand-in for the IPTV provider's servers, which cannot be reached here: config, time, account
# check, M3U playlist, EPG database, user settings, film library, images and QR codes, HLS/MPEG-TS
# streams, public IP, speed test, log upload and syslog. It is not the provider's software: it
# answers on 127.0.0.1 (HTTP 80, HTTPS 443, syslog UDP 514) from the files in data/, computing
# each answer from the request and that data. Everything it writes goes to run/.
# Standard library only, plus Debian's python3-cryptography for the Fernet token.

import datetime
import email.parser
import email.policy
import email.utils
import hashlib
import json
import os
import re
import socket
import sqlite3
import ssl
import struct
import sys
import threading
import time
import urllib.parse
import zipfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

from cryptography.fernet import Fernet

HERE = os.path.dirname(os.path.abspath(__file__))
DATA_DIR = os.path.join(HERE, 'data')
RUN_DIR = os.path.join(HERE, 'run')
BIND = '127.0.0.1'


def load(name):
    with open(os.path.join(DATA_DIR, name), encoding='utf-8') as f:
        return json.load(f)


CONFIG = load('config.json')
ACCOUNTS = {a['token']: a for a in load('accounts.json')}
SERVERS = load('servers.json')
CHANNELS = load('channels.json')
PROGRAMMES = load('programmes.json')
LIBRARY = load('library.json')
SPEEDTEST = load('speedtest.json')

LOCK = threading.Lock()
STATE_FILE = os.path.join(RUN_DIR, 'state.json')

# Stream hosts are "<server>.<stream domain>", as the app builds them from check_ott's "server".
STREAM_HOSTS = {'%s.%s' % (s['server'], d): s['server']
                for s in SERVERS for d in CONFIG['stream_domains']}
CHANNELS_BY_ID = {c['id']: c for c in CHANNELS}
ITEMS_BY_ID = {i['id']: i for i in LIBRARY['items']}

# MPEG-TS packets per second of generated media, and the length of one HLS segment.
TS_RATE = 40
SEGMENT_SEC = 6
VOD_SEGMENT_SEC = 10


# -------- state (set_server moves, announced app version) --------

def read_state():
    try:
        with open(STATE_FILE, encoding='utf-8') as f:
            return json.load(f)
    except (OSError, ValueError):
        return {'servers': {}}


def write_state(state):
    tmp = STATE_FILE + '.tmp'
    with open(tmp, 'w', encoding='utf-8') as f:
        json.dump(state, f, ensure_ascii=False)
    os.replace(tmp, STATE_FILE)


# -------- accounts --------

def account_status(acc):
    today = datetime.date.today().isoformat()
    return 2 if acc['expires'] >= today else 1


def account_server(token):
    """The account's streaming server; a server chosen by set_server is answered only once the
    move has taken its time (speedtest.json "server_move_sec"), the one before it until then."""
    with LOCK:
        move = read_state()['servers'].get(token)
    if move is None:
        return ACCOUNTS[token]['server']
    return move['server'] if time.time() >= move['at'] + SPEEDTEST['server_move_sec'] else move['from']


def check_ott(token):
    acc = ACCOUNTS.get(token)
    if acc is None:
        return {'status': 0, 'comment': 'Аккаунт не найден', 'server': '', 'expires': '',
                'is_dealer': False}
    y, m, d = acc['expires'].split('-')
    return {'status': account_status(acc), 'comment': acc['comment'],
            'server': account_server(token), 'expires': '%s.%s.%s' % (d, m, y),
            'is_dealer': acc['is_dealer']}


def account_access(token):
    """HTTP status for a per-account resource: 200 active, 403 expired, 404 unknown."""
    acc = ACCOUNTS.get(token)
    if acc is None:
        return 404
    return 200 if account_status(acc) == 2 else 403


# -------- config --------

def build_config():
    cfg = json.loads(json.dumps(CONFIG))
    with LOCK:
        # A test may announce a newer app version (PUT /stub/app_version); empty means the data's.
        cfg['app_version'] = read_state().get('app_version') or cfg['app_version']
    first_domain = cfg['stream_domains'][0]
    cfg['speedtest']['server_urls'] = [
        {'title': s['title'], 'server': s['server'], 'url': '%s.%s' % (s['server'], first_domain),
         'hidden': s['hidden']} for s in SERVERS]
    return json.dumps(cfg, ensure_ascii=False).encode('utf-8')


# -------- playlist --------

def build_playlist(token, base):
    lines = ['#EXTM3U url-tvg="%s/epg.sqlite.zip"' % base]
    for c in CHANNELS:
        days = c['archive_days']
        attrs = 'tvg-id="%d" tvg-logo="%s" tvg-rec="%d"' % (c['id'], c['logo'], days)
        if days:
            attrs += ' catchup-days="%d" catchup-type="flussonic"' % days
        lines.append('#EXTINF:-1 %s group-title="%s" ,%s' % (attrs, c['group'], c['title']))
        lines.append('https://{domain_stream}/%s/%d/index.m3u8' % (token, c['id']))
    return ('\n'.join(lines) + '\n').encode('utf-8')


# -------- EPG --------

def programmes_of_day(c, day):
    """Programmes of channel c on UTC day number `day`, stable for that day."""
    durations = PROGRAMMES['durations_min']
    titles = PROGRAMMES['titles'][c['group']]
    t, end, i = day * 86400, (day + 1) * 86400, 0
    while t < end:
        k = c['id'] + day + i
        stop = min(t + durations[k % len(durations)] * 60, end)
        title, details = titles[k % len(titles)]
        yield t, stop, title, details
        t, i = stop, i + 1


def build_epg(now):
    """Zip holding epg.sqlite (table epg) with programmes around `now`; rebuilt each hour."""
    hour = now - now % 3600
    path = os.path.join(RUN_DIR, 'epg-%d.zip' % hour)
    with LOCK:
        if not os.path.exists(path):
            db_path = os.path.join(RUN_DIR, 'epg-%d.sqlite' % hour)
            if os.path.exists(db_path):
                os.remove(db_path)
            db = sqlite3.connect(db_path)
            db.execute('CREATE TABLE epg (channel_id INTEGER, channel_name TEXT, title TEXT, '
                       'details TEXT, start INTEGER, stop INTEGER, icon TEXT)')
            today = hour // 86400
            for c in CHANNELS:
                for day in range(today - max(c['archive_days'], 1), today + 2):
                    for start, stop, title, details in programmes_of_day(c, day):
                        icon = 'http://logos.example/epg/%d_%d.png' % (c['id'], start)
                        db.execute('INSERT INTO epg VALUES (?, ?, ?, ?, ?, ?, ?)',
                                   (c['id'], c['title'], title, details, start, stop, icon))
            db.commit()
            db.close()
            tmp = path + '.tmp'
            with zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as z:
                z.write(db_path, 'epg.sqlite')
            os.replace(tmp, path)
            os.remove(db_path)
            for name in os.listdir(RUN_DIR):
                if name.startswith('epg-') and name.endswith('.zip') and name != os.path.basename(path):
                    os.remove(os.path.join(RUN_DIR, name))
        with open(path, 'rb') as f:
            return f.read(), hour


# -------- library --------

AGE_ALLOWED = {5: ['PG', 'G'], 11: ['PG', 'G', '6+'], 12: ['PG', 'G', '6+', '12+'],
               15: ['PG', 'G', '6+', '12+', 'PG13'], 16: ['PG', 'G', '6+', '12+', 'PG13', '16+'],
               17: ['PG', 'G', '6+', '12+', 'PG13', '16+', 'R']}


def esc(s):
    return (str(s).replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;'))


def xml_fields(pairs):
    return ''.join('<%s>%s</%s>' % (k, esc(v), k) for k, v in pairs if v not in (None, ''))


def loc(d, locale):
    return d.get(locale) or d.get('ru') or ''


def length_text(minutes):
    return '%d:%02d:00' % (minutes // 60, minutes % 60)


def item_fields(item, locale, base, root):
    y, m, d = item['added'].split('-')
    genres = ', '.join(loc(LIBRARY['genres'][g], locale) for g in item['genres'])
    countries = ', '.join(loc(LIBRARY['countries'][c], locale) for c in item['countries'])
    return [('id', item['id']), ('name', loc(item['name'], locale)), ('added', '%s.%s.%s' % (d, m, y)),
            ('type', loc(LIBRARY['type_names'][item['type']], locale)),
            ('logo', '%s/images/logo/%d.png' % (root, item['id'])),
            ('poster', '%s/images/poster/%d.png' % (root, item['id'])),
            ('url', '%s/item/%d' % (base, item['id'])), ('year', item['year']),
            ('length', length_text(item['length_min'])), ('genres', genres),
            ('countries', countries), ('rating', item['rating']), ('director', item['director']),
            ('actors', item['actors']), ('description', loc(item['description'], locale)),
            ('age-mpaa', item['age'])]


def filter_xml(items, locale):
    years = sorted({i['year'] for i in items}, reverse=True)
    genres = []
    for i in items:
        for g in i['genres']:
            name = loc(LIBRARY['genres'][g], locale)
            if name not in genres:
                genres.append(name)
    langs = []
    for i in items:
        for lang in i['langs']:
            if lang not in langs:
                langs.append(lang)
    return ('<filter><genres>%s</genres><years>%s</years><langs>%s</langs></filter>' % (
        ''.join('<genre>%s</genre>' % esc(g) for g in genres),
        ''.join('<year>%d</year>' % y for y in years),
        ''.join('<lang>%s</lang>' % esc(lang) for lang in langs)))


def split_param(q, name):
    v = q.get(name, [''])[0]
    return [x.strip() for x in v.split(',') if x.strip()]


def genre_matches(item, wanted):
    names = set()
    for g in item['genres']:
        names.add(g.lower())
        names.update(n.lower() for n in LIBRARY['genres'][g].values())
    return any(w.lower() in names for w in wanted)


def select_items(q, category=None):
    items = list(LIBRARY['items'])
    name = q.get('name', [''])[0].strip().lower()
    if name:
        items = [i for i in items if any(name in n.lower() for n in i['name'].values())]
    years = split_param(q, 'year')
    if years:
        items = [i for i in items if str(i['year']) in years]
    genres = split_param(q, 'genre')
    if genres:
        items = [i for i in items if genre_matches(i, genres)]
    langs = split_param(q, 'lang')
    if langs:
        items = [i for i in items if set(langs) & set(i['langs'])]
    kind = q.get('type', [''])[0]
    if kind:
        items = [i for i in items if i['type'] == kind]
    category = category or q.get('category', [''])[0]
    if category and category != '0':
        items = [i for i in items if int(category) in i['categories']]
    age = q.get('age', [''])[0]
    if age:
        allowed = AGE_ALLOWED.get(int(age), [])
        items = [i for i in items if i['age'] in allowed]
    locale = q.get('locale', ['ru'])[0]
    order = q.get('order', ['added'])[0]
    if order == 'name':
        items.sort(key=lambda i: loc(i['name'], locale).lower())
    elif order == 'year':
        items.sort(key=lambda i: i['year'], reverse=True)
    else:
        items.sort(key=lambda i: i['added'], reverse=True)
    if q.get('reverse', ['false'])[0] == 'true':
        items.reverse()
    offset = int(q.get('offset', ['0'])[0])
    limit = q.get('limit', [''])[0]
    return items[offset:offset + int(limit)] if limit else items[offset:]


def library_answer(rest, q, base, root, token):
    locale = q.get('locale', ['ru'])[0]
    if locale not in ('ru', 'en', 'de'):
        locale = 'ru'
    if rest in ('', '/'):
        cats = ''.join('<category>%s</category>' % xml_fields([
            ('id', c['id']), ('name', loc(c['name'], locale)), ('type', c['type']),
            ('logo', '%s/images/category/%d.png' % (root, c['id'])),
            ('url', '%s/category/%d' % (base, c['id']))]) for c in LIBRARY['categories'])
        return '<library>%s<categories>%s</categories></library>' % (
            filter_xml(LIBRARY['items'], locale), cats)
    m = re.fullmatch(r'/(?:content|search)|/category/(\d+)(?:/search)?', rest)
    if m:
        category = m.group(1)
        if category and not any(str(c['id']) == category for c in LIBRARY['categories']):
            return None
        items = select_items(q, category)
        scope = select_items({'category': [category]} if category else {})
        return '<library>%s<items>%s</items></library>' % (
            filter_xml(scope, locale),
            ''.join('<item>%s</item>' % xml_fields(item_fields(i, locale, base, root)) for i in items))
    m = re.fullmatch(r'/item/(\d+)(?:/season/(\d+)(?:/episode/(\d+))?)?', rest)
    if not m or int(m.group(1)) not in ITEMS_BY_ID:
        return None
    item = ITEMS_BY_ID[int(m.group(1))]
    f = dict(item_fields(item, locale, base, root))
    top = [('id', item['id']), ('name', f['name']), ('poster', f['poster']),
           ('description', f['description']), ('rating', item['rating']),
           ('countries', f['countries']), ('year', item['year']), ('age', item['age']),
           ('genres', f['genres'])]
    details = [('id', item['id']), ('name', f['name']), ('poster', f['poster']), ('year', item['year']),
               ('length', f['length']), ('genres', f['genres']), ('countries', f['countries']),
               ('rating', item['rating']), ('rating_kp', item['rating_kp']),
               ('rating_imdb', item['rating_imdb']), ('director', item['director']),
               ('actors', item['actors']), ('description', f['description']),
               ('age-mpaa', item['age'])]
    if item['type'] == 'film':
        if m.group(2):
            return None
        details.append(('stream_url', 'https://{domain_stream}/vod/%s/%d/index.m3u8' % (token, item['id'])))
        return '<library>%s<details>%s</details></library>' % (xml_fields(top), xml_fields(details))
    season_word = {'ru': 'Сезон', 'en': 'Season', 'de': 'Staffel'}[locale]
    if not m.group(2):
        seasons = ''.join('<item>%s</item>' % xml_fields([
            ('id', item['id'] * 100 + s['num']), ('name', '%s %d' % (season_word, s['num'])),
            ('poster', '%s/images/poster/%d-s%d.png' % (root, item['id'], s['num'])),
            ('url', '%s/item/%d/season/%d' % (base, item['id'], s['num'])), ('year', s['year']),
            ('type', f['type'])]) for s in item['seasons'])
        return '<library>%s<items>%s</items></library>' % (xml_fields(top), seasons)
    season = next((s for s in item['seasons'] if s['num'] == int(m.group(2))), None)
    if season is None:
        return None
    sid = item['id'] * 100 + season['num']
    if not m.group(3):
        top[0] = ('id', sid)
        top[1] = ('name', '%s %d' % (season_word, season['num']))
        top[2] = ('poster', '%s/images/poster/%d-s%d.png' % (root, item['id'], season['num']))
        episodes = ''.join('<item>%s</item>' % xml_fields([
            ('id', sid * 100 + e['num']), ('name', loc(e['name'], locale)),
            ('poster', '%s/images/poster/%d-s%d-e%d.png' % (root, item['id'], season['num'], e['num'])),
            ('url', '%s/item/%d/season/%d/episode/%d' % (base, item['id'], season['num'], e['num'])),
            ('length', f['length']), ('type', f['type']), ('age-mpaa', item['age'])])
            for e in season['episodes'])
        return '<library>%s<items>%s</items></library>' % (xml_fields(top), episodes)
    episode = next((e for e in season['episodes'] if e['num'] == int(m.group(3))), None)
    if episode is None:
        return None
    eid = sid * 100 + episode['num']
    details[0] = ('id', eid)
    details[1] = ('name', loc(episode['name'], locale))
    details[2] = ('poster', '%s/images/poster/%d-s%d-e%d.png' % (root, item['id'], season['num'], episode['num']))
    details.append(('stream_url', 'https://{domain_stream}/vod/%s/%d/index.m3u8' % (token, eid)))
    return '<library>%s<details>%s</details></library>' % (xml_fields(top), xml_fields(details))


def vod_length_sec(vid):
    """Playable library id (film id, or series*10000 + season*100 + episode) -> (seconds, langs)."""
    if vid in ITEMS_BY_ID and ITEMS_BY_ID[vid]['type'] == 'film':
        item = ITEMS_BY_ID[vid]
        return item['length_min'] * 60, item['langs']
    item = ITEMS_BY_ID.get(vid // 10000)
    if item is None or item['type'] != 'serial':
        return None, None
    season = next((s for s in item['seasons'] if s['num'] == vid // 100 % 100), None)
    if season is None or not any(e['num'] == vid % 100 for e in season['episodes']):
        return None, None
    return item['length_min'] * 60, item['langs']


# -------- images --------

def png(width, height, seed, qr=False):
    """Plain RGB PNG: a colour from the seed, or a QR-like module grid for QR codes."""
    h = hashlib.sha256(seed.encode('utf-8')).digest()
    colour = bytes([64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160])
    rows = []
    if qr:
        n = 25
        bits = int.from_bytes(hashlib.sha512(seed.encode('utf-8')).digest() * 2, 'big')

        def dark(x, y):
            for fx, fy in ((0, 0), (n - 7, 0), (0, n - 7)):
                if fx <= x < fx + 7 and fy <= y < fy + 7:
                    dx, dy = x - fx, y - fy
                    return not (dx in (1, 5) and 1 <= dy <= 5 or dy in (1, 5) and 1 <= dx <= 5)
            return bits >> (y * n + x) & 1
        scale = width // (n + 2)
        for py in range(height):
            row = bytearray()
            for px in range(width):
                x, y = px // scale - 1, py // scale - 1
                on = 0 <= x < n and 0 <= y < n and dark(x, y)
                row += b'\x00\x00\x00' if on else b'\xff\xff\xff'
            rows.append(b'\x00' + bytes(row))
    else:
        band = bytes([255 - colour[0], 255 - colour[1], 255 - colour[2]])
        for py in range(height):
            inner = height // 3 <= py < 2 * height // 3
            rows.append(b'\x00' + (band if inner else colour) * width)

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows))) + chunk(b'IEND', b''))


def image_answer(path):
    m = re.fullmatch(r'/1230x660/(.+\.png)', path)
    if m:
        if any(c['logo'] == m.group(1) for c in CHANNELS):
            return png(246, 132, m.group(1))
        return None
    m = re.fullmatch(r'/epg/(\d+)_(\d+)\.png', path)
    if m:
        return png(320, 180, path) if int(m.group(1)) in CHANNELS_BY_ID else None
    m = re.fullmatch(r'/images/(poster|logo)/(\d+)(?:-s(\d+)(?:-e(\d+))?)?\.png', path)
    if m:
        return png(200, 300, path) if int(m.group(2)) in ITEMS_BY_ID else None
    m = re.fullmatch(r'/images/category/(\d+)\.png', path)
    if m:
        return png(160, 160, path) if any(c['id'] == int(m.group(1)) for c in LIBRARY['categories']) else None
    m = re.fullmatch(r'/app/(\w+)\.png', path)
    if m:
        # QR codes: the config's entries, and those the code asks for by default (santa, ivin).
        entry = CONFIG['qr'].get(m.group(1))
        return png(216, 216, entry['url'] if entry else path, qr=True)
    return None


# -------- media --------

_PATTERN = bytes(range(256)) * 2


def ts_packets(seed, first, count):
    """`count` generated MPEG-TS packets (188 bytes, sync byte 0x47) starting at number `first`."""
    out = bytearray()
    for i in range(first, first + count):
        out += bytes([0x47, 0x41 if i % TS_RATE == 0 else 0x01, 0x00, 0x10 | (i & 0x0f)])
        k = (seed + i) % 256
        out += _PATTERN[k:k + 184]
    return bytes(out)


def master_playlist(langs):
    names = {'rus': 'Русский', 'eng': 'English', 'deu': 'Deutsch'}
    lines = ['#EXTM3U', '#EXT-X-VERSION:3']
    for n, lang in enumerate(langs[:2]):
        lines.append('#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID="aud",LANGUAGE="%s",NAME="%s",DEFAULT=%s,'
                     'AUTOSELECT=YES,URI="audio_%s.m3u8"' % (lang, names.get(lang, lang),
                                                              'YES' if n == 0 else 'NO', lang))
    lines.append('#EXT-X-STREAM-INF:BANDWIDTH=%d,RESOLUTION=1280x720,CODECS="avc1.64001f,mp4a.40.2",'
                 'AUDIO="aud"' % (TS_RATE * 188 * 8))
    lines.append('video.m3u8')
    return ('\n'.join(lines) + '\n').encode('utf-8')


def live_media_playlist(prefix, now):
    seq = now // SEGMENT_SEC - 2
    lines = ['#EXTM3U', '#EXT-X-VERSION:3', '#EXT-X-TARGETDURATION:%d' % SEGMENT_SEC,
             '#EXT-X-MEDIA-SEQUENCE:%d' % seq]
    for s in range(seq, seq + 3):
        lines.append('#EXT-X-PROGRAM-DATE-TIME:%s' % datetime.datetime.fromtimestamp(
            s * SEGMENT_SEC, datetime.timezone.utc).strftime('%Y-%m-%dT%H:%M:%S.000Z'))
        lines.append('#EXTINF:%d.000,' % SEGMENT_SEC)
        lines.append('%s-%d.ts' % (prefix, s))
    return ('\n'.join(lines) + '\n').encode('utf-8')


def vod_media_playlist(prefix, length):
    lines = ['#EXTM3U', '#EXT-X-VERSION:3', '#EXT-X-TARGETDURATION:%d' % VOD_SEGMENT_SEC,
             '#EXT-X-MEDIA-SEQUENCE:0', '#EXT-X-PLAYLIST-TYPE:VOD']
    t, n = 0, 0
    while t < length:
        d = min(VOD_SEGMENT_SEC, length - t)
        lines += ['#EXTINF:%d.000,' % d, '%s-%d.ts' % (prefix, n)]
        t, n = t + d, n + 1
    lines.append('#EXT-X-ENDLIST')
    return ('\n'.join(lines) + '\n').encode('utf-8')


def stream_answer(path, now):
    """(status, content type, body) for a path on a stream host."""
    m = re.fullmatch(r'/vod/(\w+)/(\d+)/(index\.m3u8|video\.m3u8|audio_(\w+)\.m3u8|(video|audio_\w+)-(\d+)\.ts)', path)
    if m:
        token, vid, name = m.group(1), int(m.group(2)), m.group(3)
        access = account_access(token)
        if access != 200:
            return access, None, None
        length, langs = vod_length_sec(vid)
        if length is None:
            return 404, None, None
        audio = ['rus' if lang == 'Russian' else 'deu' if lang == 'German' else 'eng' for lang in langs]
        if name == 'index.m3u8':
            return 200, 'application/vnd.apple.mpegurl', master_playlist(audio)
        if name == 'video.m3u8':
            return 200, 'application/vnd.apple.mpegurl', vod_media_playlist('video', length)
        if m.group(4):
            if m.group(4) not in audio:
                return 404, None, None
            return 200, 'application/vnd.apple.mpegurl', vod_media_playlist('audio_' + m.group(4), length)
        n = int(m.group(6))
        if n * VOD_SEGMENT_SEC >= length:
            return 404, None, None
        d = min(VOD_SEGMENT_SEC, length - n * VOD_SEGMENT_SEC)
        return 200, 'video/mp2t', ts_packets(vid, n * VOD_SEGMENT_SEC * TS_RATE, d * TS_RATE)
    m = re.fullmatch(r'/(\w+)/(\d+)/(.+)', path)
    if not m:
        return 404, None, None
    token, cid, name = m.group(1), int(m.group(2)), m.group(3)
    access = account_access(token)
    if access != 200:
        return access, None, None
    c = CHANNELS_BY_ID.get(cid)
    if c is None:
        return 404, None, None
    if name == 'index.m3u8':
        return 200, 'application/vnd.apple.mpegurl', master_playlist(c['audio'])
    if name == 'video.m3u8':
        return 200, 'application/vnd.apple.mpegurl', live_media_playlist('video', now)
    a = re.fullmatch(r'audio_(\w+)\.m3u8', name)
    if a:
        if a.group(1) not in c['audio']:
            return 404, None, None
        return 200, 'application/vnd.apple.mpegurl', live_media_playlist('audio_' + a.group(1), now)
    s = re.fullmatch(r'(video|audio_\w+)-(\d+)\.ts', name)
    if s:
        seq = int(s.group(2))
        if not now // SEGMENT_SEC - 10 <= seq <= now // SEGMENT_SEC:
            return 404, None, None
        return 200, 'video/mp2t', ts_packets(cid, seq * SEGMENT_SEC * TS_RATE, SEGMENT_SEC * TS_RATE)
    if name == 'mpegts':
        return 200, 'video/mp2t', ts_packets(cid, now * TS_RATE, 60 * TS_RATE)
    a = re.fullmatch(r'(?:archive-(\d+)-now|timeshift_abs-(\d+))\.ts', name)
    if a:
        start = int(a.group(1) or a.group(2))
        if not c['archive_days'] or not now - c['archive_days'] * 86400 <= start <= now:
            return 404, None, None
        # A playlist that ends (at most 5 minutes from the start), so the player plays it through.
        seconds = min(now - start, 300) or 1
        return 200, 'application/vnd.apple.mpegurl', vod_media_playlist('arc-%d' % start, seconds)
    a = re.fullmatch(r'arc-(\d+)-(\d+)\.ts', name)
    if a:
        start, n = int(a.group(1)), int(a.group(2))
        if not c['archive_days'] or not now - c['archive_days'] * 86400 <= start <= now:
            return 404, None, None
        return 200, 'video/mp2t', ts_packets(cid, (start + n * VOD_SEGMENT_SEC) * TS_RATE, VOD_SEGMENT_SEC * TS_RATE)
    return 404, None, None


# -------- speed test --------

def verdict(test):
    for rule in SPEEDTEST['verdicts']:
        kind = rule['if']
        if (kind == 'ping_above' and test['Ping'] > rule['value']
                or kind == 'jitter_above' and test['Jitter'] > rule['value']
                or kind == 'download_below' and test['Download'] < rule['value']
                or kind == 'otherwise'):
            return rule['label']


def server_id(value):
    value = str(value)
    for s in SERVERS:
        if value == s['server'] or re.search(r'(^|//)%s\.' % re.escape(s['server']), value):
            return s['server']
    return None


def speedtest_results(body):
    answer, candidates = {}, []
    for test in body.get('Tests', []):
        sid = server_id(test.get('ServerUrl', ''))
        if sid is None:
            continue
        figures = {k: float(test.get(k, 0)) for k in ('Download', 'Jitter', 'Ping')}
        label = verdict(figures)
        answer[sid] = label
        if not label.startswith(SPEEDTEST['not_recommended_prefix']):
            candidates.append((figures['Download'], -figures['Ping'], sid))
    best = max(candidates)[2] if candidates else ''
    if best and answer[best] == SPEEDTEST['best_requires_label']:
        answer[best] = SPEEDTEST['best_label']
    return {'Response2User': answer, 'Best': best}


# -------- multipart log upload --------

def save_upload(content_type, body):
    msg = email.parser.BytesParser(policy=email.policy.default).parsebytes(
        b'Content-Type: ' + content_type.encode('latin-1') + b'\r\n\r\n' + body)
    saved = []
    for part in msg.iter_parts():
        name = part.get_filename()
        if not name or part.get_param('name', header='content-disposition') != 'file':
            continue
        name = re.sub(r'[^\w.\-]', '_', os.path.basename(name))
        with LOCK:
            # Two uploads within a second may carry the same name; both are kept.
            n, unique = 1, name
            while os.path.exists(os.path.join(RUN_DIR, 'logs', unique)):
                n, unique = n + 1, '%s.%d' % (name, n)
            with open(os.path.join(RUN_DIR, 'logs', unique), 'wb') as f:
                f.write(part.get_payload(decode=True))
        saved.append(unique)
    return saved


def tail(path, size=262144):
    try:
        with open(path, 'rb') as f:
            f.seek(0, 2)
            f.seek(max(0, f.tell() - size))
            return f.read()
    except OSError:
        return b''


# -------- HTTP --------

class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'IPTVStandIn/1.0'
    timeout = 120

    def setup(self):
        # The TLS handshake runs here, in the connection's own thread, not in the accept loop.
        if isinstance(self.request, ssl.SSLSocket):
            self.request.settimeout(self.timeout)
            self.request.do_handshake()
        super().setup()

    def log_message(self, fmt, *args):
        headers = getattr(self, 'headers', None)
        host = headers.get('Host', '-') if headers else '-'
        sys.stdout.write('%s %s %s\n' % (self.log_date_time_string(), host, fmt % args))
        sys.stdout.flush()

    def do_GET(self):
        self.dispatch('GET')

    def do_HEAD(self):
        self.dispatch('HEAD')

    def do_POST(self):
        self.dispatch('POST')

    def do_PUT(self):
        self.dispatch('PUT')

    def send(self, status, ctype=None, body=b'', headers=None):
        rng = self.headers.get('Range')
        m = re.fullmatch(r'bytes=(\d+)-(\d*)', rng or '')
        if status == 200 and m and body:
            first = int(m.group(1))
            last = min(int(m.group(2)) if m.group(2) else len(body) - 1, len(body) - 1)
            if first >= len(body):
                self.send_response(416)
                self.send_header('Content-Range', 'bytes */%d' % len(body))
                self.send_header('Content-Length', '0')
                self.end_headers()
                return
            headers = dict(headers or {})
            headers['Content-Range'] = 'bytes %d-%d/%d' % (first, last, len(body))
            status, body = 206, body[first:last + 1]
        self.send_response(status)
        if ctype:
            self.send_header('Content-Type', ctype)
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.send_header('Accept-Ranges', 'bytes')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def send_json(self, obj, status=200):
        self.send(status, 'application/json; charset=utf-8',
                  json.dumps(obj, ensure_ascii=False).encode('utf-8'))

    def not_found(self, status=404):
        self.send(status, 'text/plain; charset=utf-8', ('%d\n' % status).encode('ascii'))

    def read_body(self):
        n = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(n) if n else b''

    def dispatch(self, method):
        try:
            self.route(method)
        except (ValueError, KeyError, TypeError) as ex:
            self.send(400, 'text/plain; charset=utf-8', ('400 %s\n' % ex).encode('utf-8'))

    def route(self, method):
        url = urllib.parse.urlsplit(self.path)
        path, q = url.path, urllib.parse.parse_qs(url.query)
        host = (self.headers.get('Host') or BIND).split(':')[0].lower()
        scheme = 'https' if self.server.server_port == 443 else 'http'
        root = '%s://%s' % (scheme, host)
        now = int(time.time())
        get = method in ('GET', 'HEAD')

        if get and path == '/speedtest/download':
            size = SPEEDTEST['download_bytes']
            return self.send(200, 'application/octet-stream', (_PATTERN * (size // 512 + 1))[:size])
        if host in STREAM_HOSTS:
            if not get:
                return self.not_found(405)
            status, ctype, body = stream_answer(path, now)
            return self.send(status, ctype, body) if status == 200 else self.not_found(status)

        if get and path == '/api/android/get_config':
            if q.get('filename', [''])[0] != 'config2':
                return self.not_found()
            body = build_config()
            if scheme == 'http':
                return self.send(200, 'text/plain; charset=utf-8',
                                 Fernet(CONFIG['config_key'].encode('ascii')).encrypt(body))
            return self.send(200, 'application/json; charset=utf-8', body)
        if get and path == '/api/android/time':
            return self.send(200, 'text/plain; charset=utf-8', str(now).encode('ascii'))
        if get and path == '/api/android/check_ott':
            if not q.get('token', [''])[0]:
                return self.not_found(400)  # no token: a bad request, not an unknown account
            return self.send_json(check_ott(q.get('token', [''])[0]))
        m = re.fullmatch(r'/iptv/p/([^/]+)/playlist\.m3u8?', path)
        if get and m:
            access = account_access(m.group(1))
            if access != 200:
                return self.not_found(access)
            return self.send(200, 'audio/x-mpegurl; charset=utf-8', build_playlist(m.group(1), root))
        if get and path.endswith('/epg.sqlite.zip'):
            body, hour = build_epg(now)
            return self.send(200, 'application/zip', body,
                             {'Last-Modified': email.utils.formatdate(hour, usegmt=True)})
        m = re.fullmatch(r'/api/android/(get|set)_user_settings/([^/]+)', path)
        if m:
            token = m.group(2)
            if token not in ACCOUNTS:
                return self.not_found()
            store = os.path.join(RUN_DIR, 'settings', '%s.json' % token)
            if m.group(1) == 'get' and get:
                with LOCK:
                    stored = tail(store, 1 << 30) or b'{}'
                return self.send(200, 'application/json; charset=utf-8', stored)
            if m.group(1) == 'set' and method == 'POST':
                body = self.read_body()
                if not isinstance(json.loads(body.decode('utf-8')), dict):
                    raise ValueError('settings must be a JSON object')
                with LOCK:
                    with open(store, 'wb') as f:
                        f.write(body)
                return self.send_json({'result': 'OK'})
            return self.not_found(405)
        m = re.fullmatch(r'/(catalog|player|library)/([^/]+)(/.*)?', path)
        if get and m:
            token = m.group(2)
            access = account_access(token)
            if access != 200:
                return self.not_found(access)
            xml = library_answer(m.group(3) or '', q, '%s/%s/%s' % (root, m.group(1), token), root, token)
            if xml is None:
                return self.not_found()
            return self.send(200, 'application/xml; charset=utf-8',
                             ('<?xml version="1.0" encoding="UTF-8"?>' + xml).encode('utf-8'))
        if get and path.endswith('.png'):
            body = image_answer(path)
            return self.send(200, 'image/png', body) if body else self.not_found()
        if get and re.fullmatch(r'/app/[^/]+\.apk', path):
            # The update's package: stand-in bytes (nothing here installs it) of a real APK's size.
            return self.send(200, 'application/vnd.android.package-archive', _PATTERN * 2048)
        if get and path == '/json':
            return self.send_json({'ip': self.client_address[0]})
        if method == 'POST' and path == '/api/speedtest_results':
            return self.send_json(speedtest_results(json.loads(self.read_body().decode('utf-8'))))
        if method == 'PUT' and path == '/api/android/set_server':
            body = json.loads(self.read_body().decode('utf-8'))
            token, server = body['ottid'], body['server']
            if token not in ACCOUNTS:
                return self.not_found()
            if server_id(server) != server:
                return self.send_json(['Unknown server'], 400)
            old = account_server(token)
            with LOCK:
                state = read_state()
                state['servers'][token] = {'server': server, 'from': old, 'at': time.time()}
                write_state(state)
            return self.send(200, 'application/json; charset=utf-8', b'["Ok"]')
        if method == 'POST' and path == '/api/android/upload_log' and scheme == 'https':
            saved = save_upload(self.headers.get('Content-Type', ''), self.read_body())
            if not saved:
                return self.send_json({'result': 'no file'}, 400)
            return self.send_json({'result': 'OK', 'files': saved})
        if method == 'PUT' and path == '/stub/servers':
            # For the tests: every account is on its own server again, at once.
            with LOCK:
                state = read_state()
                state['servers'] = {}
                write_state(state)
            return self.send_json({'result': 'OK'})
        if method == 'PUT' and path == '/stub/app_version':
            with LOCK:
                state = read_state()
                state['app_version'] = self.read_body().decode('utf-8').strip()
                write_state(state)
            return self.send_json({'result': 'OK'})
        # Read-back for the tests: what arrived through the log upload and the syslog receiver.
        if get and path == '/stub/received/logs':
            out = b''
            with LOCK:
                for name in sorted(os.listdir(os.path.join(RUN_DIR, 'logs'))):
                    out += b'== ' + name.encode('utf-8') + b'\n' + tail(os.path.join(RUN_DIR, 'logs', name))
            return self.send(200, 'text/plain; charset=utf-8', out[-1048576:])
        if get and path == '/stub/received/syslog':
            return self.send(200, 'text/plain; charset=utf-8', tail(os.path.join(RUN_DIR, 'syslog.log')))
        return self.not_found()


class Server(ThreadingHTTPServer):
    daemon_threads = True
    request_queue_size = 64
    allow_reuse_address = True


def syslog_loop(sock):
    path = os.path.join(RUN_DIR, 'syslog.log')
    while True:
        data, addr = sock.recvfrom(65535)
        line = data.decode('utf-8', 'replace').replace('\n', ' ').strip()
        with LOCK:
            with open(path, 'a', encoding='utf-8') as f:
                f.write(line + '\n')


def main():
    for d in ('logs', 'settings'):
        os.makedirs(os.path.join(RUN_DIR, d), exist_ok=True)
    http = Server((BIND, 80), Handler)
    https = Server((BIND, 443), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(RUN_DIR, 'cert.pem'), os.path.join(RUN_DIR, 'key.pem'))
    https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    udp.bind((BIND, 514))
    threads = [threading.Thread(target=http.serve_forever, daemon=True),
               threading.Thread(target=https.serve_forever, daemon=True),
               threading.Thread(target=syslog_loop, args=(udp,), daemon=True)]
    for t in threads:
        t.start()
    with open(os.path.join(RUN_DIR, 'ready'), 'w') as f:
        f.write('%d\n' % os.getpid())
    print('listening on %s: http 80, https 443, syslog udp 514' % BIND, flush=True)
    for t in threads:
        t.join()


if __name__ == '__main__':
    main()
