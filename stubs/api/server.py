#!/usr/bin/env python3
"""Small working replacement for the kaomoji web API, which can't be reached from here.

Serves kaomoji.json beside this file on 127.0.0.1:<port>:
  GET /v1/api/cate?skip=&limit=  -> {"res": {"cate": [...]}}, from skip, at most limit
  GET /v1/api/moe?atime=&limit=  -> {"res": {"moe": [...]}}, atime greater than the one asked,
                                    oldest first, at most limit
Anything else is 404. Usage: python3 stubs/api/server.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "kaomoji.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def number(query, name, default):
    try:
        return int(query.get(name, [default])[0])
    except ValueError:
        return default


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        limit = max(number(query, "limit", 10000), 0)
        if url.path == "/v1/api/cate":
            skip = max(number(query, "skip", 0), 0)
            body = {"res": {"cate": DATA["cate"][skip:skip + limit]}}
        elif url.path == "/v1/api/moe":
            atime = number(query, "atime", 0)
            newer = sorted((m for m in DATA["moe"] if m["atime"] > atime), key=lambda m: m["atime"])
            body = {"res": {"moe": newer[:limit]}}
        else:
            self.send_error(404)
            return
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
