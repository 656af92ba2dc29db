#!/usr/bin/env python3
# Writes the placeholder icons in src/main/res/drawable: one solid shape per name, 48x48 PNG.
import pathlib, struct, zlib

OUT = pathlib.Path(__file__).resolve().parent.parent / 'src/main/res/drawable'
SIZE = 48
SHAPES = {
    'circle': lambda x, y: x * x + y * y <= .64,
    'square': lambda x, y: abs(x) <= .7 and abs(y) <= .7,
    'diamond': lambda x, y: abs(x) + abs(y) <= .85,
    'up': lambda x, y: abs(y) <= .75 and abs(x) <= (y + .75) * .55,
    'down': lambda x, y: abs(y) <= .75 and abs(x) <= (.75 - y) * .55,
}
PALETTE = ['D32F2F', 'F57C00', '388E3C', '1976D2', '7B1FA2', '00838F',
           'C2185B', '5D4037', '455A64', '303F9F', '689F38', 'AFB42B']
FIXED = {
    'ic_arrow_up': ('up', '455A64'), 'ic_arrow_dn': ('down', '455A64'),
    'ic_full_scrn': ('square', '455A64'), 'ic_full_scrn_exit': ('diamond', '455A64'),
    'ic_ad_show_1': ('circle', 'FFEB3B'), 'ic_ad_show_2': ('square', 'FF80AB'),
    'ic_ad_show_3': ('diamond', '76FF03'), 'ic_ad_small': ('circle', 'FFFFFF'),
    'ic_current_loc_dot': ('circle', '1E88E5'), 'ic_compass_needle': ('up', 'D32F2F'),
    'ic_delete': ('square', 'E53935'), 'ic_search': ('circle', '757575'),
    'ic_street_view': ('up', 'F9A825'), 'add_location': ('diamond', '2E7D32'),
    'ic_weather_thunder': ('down', '6A1B9A'), 'ic_weather_drizzle': ('diamond', '4FC3F7'),
    'ic_weather_rain': ('down', '1565C0'), 'ic_weather_snow': ('diamond', '90A4AE'),
    'ic_weather_fog': ('square', '9E9E9E'), 'ic_weather_clear': ('circle', 'FFB300'),
    'ic_weather_clouds': ('circle', '78909C'),
}
AUTO = '''a_university airport atm b_train b_zoo bakery bus_stop cafe car_wash d_voice_micro
dentist doctor fav_locaction fire_station gas_station hospital hotel ic_bank ic_cart ic_church
ic_cinema ic_clothes ic_club ic_college ic_compass ic_distance_calc ic_gym ic_humidity
ic_jewelry ic_mosque ic_my_location ic_my_position ic_park ic_patrol_pump ic_pet_shop
ic_pharmacy ic_police_station ic_post_office ic_route_finder ic_route_nav ic_salon ic_school
ic_share_location ic_shoes ic_stadium ic_temple ic_traffic'''.split()


def png(shape, colour):
    inside, rgb = SHAPES[shape], bytes.fromhex(colour)
    rows = []
    for r in range(SIZE):
        row = bytearray(b'\0')
        for c in range(SIZE):
            hits = sum(inside((2 * c + dx) / SIZE - 1, (2 * r + dy) / SIZE - 1)
                       for dx in (.5, 1.5) for dy in (.5, 1.5))
            row += rgb + bytes([hits * 255 // 4])
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', SIZE, SIZE, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


specs = dict(FIXED)
for i, name in enumerate(AUTO):
    specs[name] = (list(SHAPES)[i % len(SHAPES)], PALETTE[i // len(SHAPES) % len(PALETTE)])
OUT.mkdir(parents=True, exist_ok=True)
for name, (shape, colour) in specs.items():
    (OUT / (name + '.png')).write_bytes(png(shape, colour))
