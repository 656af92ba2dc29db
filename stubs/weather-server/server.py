#!/usr/bin/env python3
"""Stand-in for the OpenWeatherMap current-weather service (GET .../weather?lat=&lon=&appid=).

Run: python3 stubs/weather-server/server.py --port 8089 --temp 293.15 --humidity 65 --condition 800
Sunrise and sunset are computed from the coordinates and today's date; the readings come from the flags.
"""
import argparse
import json
import math
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

GROUPS = [  # (first id, last id, main, icon)
    (200, 299, "Thunderstorm", "11"), (300, 399, "Drizzle", "09"), (500, 504, "Rain", "10"),
    (511, 511, "Rain", "13"), (520, 599, "Rain", "09"), (600, 699, "Snow", "13"),
    (700, 799, "Mist", "50"), (800, 800, "Clear", "01"), (801, 801, "Clouds", "02"),
    (802, 802, "Clouds", "03"), (803, 804, "Clouds", "04"),
]
DESCRIPTIONS = {800: "clear sky", 801: "few clouds", 802: "scattered clouds", 803: "broken clouds",
                804: "overcast clouds"}


def sun_times(lat, lon, now):
    """Sunrise equation: unix seconds of today's sunrise and sunset (UTC date) at lat/lon."""
    jd_midnight = math.floor(now / 86400) + 2440587.5
    n = math.ceil(jd_midnight - 2451545.0 + 0.0008)
    j_star = n - lon / 360.0
    m = math.radians((357.5291 + 0.98560028 * j_star) % 360)
    c = 1.9148 * math.sin(m) + 0.0200 * math.sin(2 * m) + 0.0003 * math.sin(3 * m)
    lam = math.radians((math.degrees(m) + c + 180 + 102.9372) % 360)
    j_transit = 2451545.0 + j_star + 0.0053 * math.sin(m) - 0.0069 * math.sin(2 * lam)
    decl = math.asin(math.sin(lam) * math.sin(math.radians(23.4397)))
    phi = math.radians(lat)
    cos_w = (math.sin(math.radians(-0.833)) - math.sin(phi) * math.sin(decl)) / (math.cos(phi) * math.cos(decl))
    w = math.degrees(math.acos(max(-1.0, min(1.0, cos_w))))  # clamped: polar day (180) or night (0)
    to_unix = lambda j: int(round((j - 2440587.5) * 86400))
    return to_unix(j_transit - w / 360), to_unix(j_transit + w / 360)


def condition(cid, daytime):
    for first, last, main, icon in GROUPS:
        if first <= cid <= last:
            return {"id": cid, "main": main, "description": DESCRIPTIONS.get(cid, main.lower()),
                    "icon": icon + ("d" if daytime else "n")}
    return {"id": cid, "main": "Unknown", "description": "unknown", "icon": "01" + ("d" if daytime else "n")}


class Handler(BaseHTTPRequestHandler):
    readings = None

    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.rstrip("/").split("/")[-1] != "weather":
            return self.reply(404, {"cod": "404", "message": "Not found: " + url.path})
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if not query.get("appid"):
            return self.reply(401, {"cod": 401, "message": "Invalid API key."})
        try:
            lat, lon = float(query["lat"]), float(query["lon"])
            if not (-90 <= lat <= 90 and -180 <= lon <= 180):
                raise ValueError
        except (KeyError, ValueError):
            return self.reply(400, {"cod": "400", "message": "wrong latitude or longitude"})
        now = int(time.time())
        sunrise, sunset = sun_times(lat, lon, now)
        r = self.readings
        self.reply(200, {
            "coord": {"lon": lon, "lat": lat},
            "weather": [condition(r.condition, sunrise <= now < sunset)],
            "main": {"temp": r.temp, "humidity": r.humidity},
            "sys": {"sunrise": sunrise, "sunset": sunset},
            "dt": now,
            "cod": 200,
        })


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--temp", type=float, default=293.15, help="temperature in kelvin")
    parser.add_argument("--humidity", type=int, default=65, help="relative humidity in percent")
    parser.add_argument("--condition", type=int, default=800, help="weather condition id, e.g. 800 clear, 500 rain")
    Handler.readings = parser.parse_args()
    server = ThreadingHTTPServer((Handler.readings.host, Handler.readings.port), Handler)
    print("weather stand-in on http://%s:%d/" % (Handler.readings.host, Handler.readings.port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
