#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: the five endpoints of Util.Urls,
served on this machine from seed.json beside this file, kept in memory while it runs.
Start: python3 stubs/backend/server.py [port]  (8089 by default; the base URL is
http://127.0.0.1:<port>/api/). Requests are HTML forms; every reply is {"status": ..., "data": ...}."""
import datetime
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json')) as seed_file:
    seed = json.load(seed_file)
dhabas = {dhaba['id']: dhaba for dhaba in seed['dhabas']}
drivers = {driver['qr_code']: driver for driver in seed['drivers']}
scans = []


def login(form):
    for dhaba in dhabas.values():
        if dhaba['phone'] == form.get('phone') and dhaba['pwd'] == form.get('password'):
            return 'success', dhaba
    return 'failed', 'Wrong phone number or password'


def authorize(form):
    driver = drivers.get(form.get('qr_code'))
    if driver is None:
        return 'failed', 'This QR code belongs to no registered driver'
    if form.get('dhaba_id') not in dhabas:
        return 'failed', 'Unknown dhaba'
    now = datetime.datetime.now()
    scan = {key: driver[key] for key in ('driver_id', 'driver_name', 'd_phone_no', 'driver_type')}
    scan.update(dhaba_id=form['dhaba_id'], date=now.strftime('%d-%m-%Y'), time=now.strftime('%I:%M %p'))
    scans.append(scan)
    return 'success', driver['driver_name'] + ' (' + driver['driver_type'] + ') is verified'


def report(form):
    return 'success', [scan for scan in scans if scan['dhaba_id'] == form.get('dhaba_id')]


def profile(form):
    dhaba = dhabas.get(form.get('id'))
    return ('success', dhaba) if dhaba else ('failed', 'Unknown dhaba')


def update(form):
    dhaba = dhabas.get(form.get('id'))
    if dhaba is None:
        return 'failed', 'Unknown dhaba'
    for key in ('name', 'address', 'landmark', 'phone', 'email', 'reg_id'):
        if key in form:
            dhaba[key] = form[key]
    for key in ('image', 'govtid'):
        if form.get(key):
            # the app sends a JPEG in base64 with line breaks; Glide loads it back as a data URL
            dhaba[key] = 'data:image/jpeg;base64,' + ''.join(form[key].split())
    return 'success', 'Profile updated'


ROUTES = {'/api/login_dhaba': login, '/api/driver_authorization': authorize, '/api/report_dhaba': report,
          '/api/edit_dhaba_profile': profile, '/api/update_dhaba': update}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        route = ROUTES.get(self.path)
        if route is None:
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode()
        form = {key: values[0] for key, values in parse_qs(body, keep_blank_values=True).items()}
        status, data = route(form)
        reply = json.dumps({'status': status, 'data': data}).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('backend stand-in on http://127.0.0.1:%d/api/' % port, flush=True)
    server.serve_forever()
