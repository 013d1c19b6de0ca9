#version 150

// The Hyperion sky: an ember night and an ash veil over the vanilla sky, the star's glow, tail and
// halo, the impact flash, and during the film open space with the Earth, the star and the warp.
// Layer 0 draws it all (premultiplied, blended ONE, ONE_MINUS_SRC_ALPHA); layer 1 bakes only the
// veil and layer 2 only the lights, for the shader-pack path that adds them back.
// The ember and veil colours are fixed here.

uniform sampler2D EarthMap;
uniform sampler2D EarthCloud;

uniform vec4 SkyA;      // SkyClock (seconds), Night, Stars, Embers
uniform vec4 SkyB;      // Veil, Halo, Flash, StarGlow
uniform vec4 SkyStar;   // StarDir, StarHeat
uniform vec4 SkyTail;   // TailDir, Seed
uniform vec4 SkyLight;  // LightDir, LightUp
uniform vec4 SkyLayer;  // Layer, SpectrumTint
uniform vec4 SkySpace;  // Space, EarthSize, Beacon, BeaconLow
uniform vec4 SkyBeacon; // StarPos (star radii from the eye), EarthMapOn
uniform vec4 SkyEarth;  // EarthPos (Earth radii from the eye), Warp

in vec3 direction;

out vec4 fragColor;

const vec3 EMBER_ZENITH = vec3(0.018, 0.012, 0.038);
const vec3 EMBER_MIDDLE = vec3(0.075, 0.025, 0.045);
const vec3 EMBER_HORIZON = vec3(0.190, 0.055, 0.020);
const vec3 VEIL_HORIZON = vec3(0.420, 0.200, 0.090);
const vec3 VEIL_TOP = vec3(0.200, 0.100, 0.060);
const float STAR_RADIUS = 480.0;
const float EARTH_RADIUS = 420.0;
const float PI = 3.14159265;

float hash(vec3 p) {
    p = fract(p * 0.3183099 + 0.1) * 17.0;
    return fract(p.x * p.y * p.z * (p.x + p.y + p.z));
}

float noise(vec3 p) {
    vec3 i = floor(p);
    vec3 f = fract(p);
    f = f * f * (3.0 - 2.0 * f);
    return mix(mix(mix(hash(i), hash(i + vec3(1, 0, 0)), f.x), mix(hash(i + vec3(0, 1, 0)), hash(i + vec3(1, 1, 0)), f.x), f.y),
        mix(mix(hash(i + vec3(0, 0, 1)), hash(i + vec3(1, 0, 1)), f.x), mix(hash(i + vec3(0, 1, 1)), hash(i + vec3(1, 1, 1)), f.x), f.y), f.z);
}

// Sparse twinkling points; density from 0.985 (few) down.
float starfield(vec3 d, float density) {
    vec3 p = d * 180.0 + SkyTail.w * 37.0;
    float h = hash(floor(p));
    float lit = smoothstep(density, 1.0, h);
    return lit * smoothstep(0.5, 0.0, length(fract(p) - 0.5)) * (0.7 + 0.3 * sin(SkyA.x * 3.0 + h * 40.0));
}

// Where the view ray meets a sphere in front of the eye: the outward normal, or false.
bool sphere(vec3 d, vec3 centre, float radius, out vec3 normal) {
    float b = dot(d, centre);
    float h = b * b - dot(centre, centre) + radius * radius;
    if (h < 0.0 || b <= 0.0) return false;
    normal = normalize(d * (b - sqrt(h)) - centre);
    return true;
}

// The star's light: a hot core, a wide glow, and the tail streaming back along TailDir.
vec3 starLight(vec3 d, vec3 tint) {
    vec3 starDir = SkyStar.xyz;
    float off = 1.0 - dot(d, starDir);
    vec3 colour = mix(tint * vec3(1.0, 0.62, 0.32), vec3(1.0, 0.97, 0.92), SkyStar.w);
    vec3 glow = colour * SkyB.w * (2.0 * exp(-off * 4000.0) + 0.35 * exp(-off * 40.0));
    vec3 side = cross(starDir, SkyTail.xyz);
    float along = dot(d - starDir, SkyTail.xyz);
    if (dot(side, side) > 1e-6 && along > 0.0) {
        float across = dot(d, normalize(side));
        glow += colour * SkyB.w * exp(-across * across * 4000.0) * exp(-along * 5.0) * 0.8;
    }
    glow += vec3(1.0, 0.55, 0.25) * SkyB.y * 0.8 * exp(-off * 8.0);
    return glow;
}

// The beacon: a point of light where the star is, with a beam reaching down the sky by BeaconLow.
vec3 beaconLight(vec3 d, vec3 tint) {
    vec3 at = normalize(SkyBeacon.xyz);
    float off = 1.0 - dot(d, at);
    float point = exp(-off * 6000.0) + 0.2 * exp(-off * 300.0);
    vec3 level = normalize(vec3(d.x, 0.0, d.z));
    vec3 levelAt = normalize(vec3(at.x, 0.0, at.z));
    float beam = exp(-(1.0 - dot(level, levelAt)) * 20000.0) * smoothstep(at.y - 1.2 * SkySpace.w - 0.01, at.y, d.y) * step(d.y, at.y);
    return tint * vec3(1.0, 0.8, 0.6) * SkySpace.z * (point + 0.35 * SkySpace.w * beam);
}

// Open space: deep black, dense stars, the Earth and the star's disc, and the warp's streaks.
vec3 space(vec3 d, vec3 tint) {
    vec3 colour = vec3(0.004, 0.005, 0.012) + vec3(starfield(d, 0.965));
    vec3 n;
    float size = SkySpace.y;
    if (size > 0.0 && sphere(d, SkyEarth.xyz, sin(size) * length(SkyEarth.xyz), n)) {
        vec2 uv = vec2(atan(n.z, n.x) / (2.0 * PI) + 0.5, 0.5 - asin(n.y) / PI);
        vec3 ground;
        float cloud;
        if (SkyBeacon.w > 0.5) {
            ground = texture(EarthMap, uv).rgb;
            cloud = texture(EarthCloud, uv).r;
        } else {
            float land = noise(n * 3.0 + 11.0);
            ground = land > 0.55 ? mix(vec3(0.16, 0.30, 0.10), vec3(0.42, 0.36, 0.22), noise(n * 9.0)) : vec3(0.02, 0.07, 0.20);
            cloud = smoothstep(0.55, 0.8, noise(n * 6.0 + SkyA.x * 0.01));
        }
        vec3 sun = normalize(SkyBeacon.xyz * STAR_RADIUS - SkyEarth.xyz * EARTH_RADIUS);
        float lit = clamp(dot(n, sun) * 1.4 + 0.1, 0.0, 1.0);
        float rim = pow(1.0 - max(dot(n, -d), 0.0), 3.0);
        colour = mix(ground, vec3(1.0), cloud) * lit + vec3(0.25, 0.5, 1.0) * rim * (0.3 + lit);
    }
    if (sphere(d, SkyBeacon.xyz, 1.0, n)) {
        colour = tint * vec3(1.4, 1.1, 0.8) * (0.6 + 0.4 * max(dot(n, -d), 0.0));
    } else {
        float off = 1.0 - dot(d, normalize(SkyBeacon.xyz));
        colour += tint * vec3(1.0, 0.7, 0.4) * exp(-off * length(SkyBeacon.xyz) * 2.0) * 0.8;
    }
    if (SkyEarth.w > 0.0) {
        vec3 axis = normalize(SkyBeacon.xyz);
        vec3 across = normalize(cross(axis, abs(axis.y) < 0.9 ? vec3(0, 1, 0) : vec3(1, 0, 0)));
        float turn = atan(dot(d, across), dot(d, cross(axis, across)));
        float streak = pow(hash(vec3(floor(turn * 90.0), SkyTail.w, 1.0)), 12.0);
        colour += vec3(0.7, 0.8, 1.0) * streak * SkyEarth.w * smoothstep(0.0, 0.5, 1.0 - abs(dot(d, axis)));
    }
    return colour;
}

void main() {
    vec3 d = normalize(direction);
    vec3 tint = SkyLayer.yzw;
    float up = d.y;

    // The ember night, lit faintly from the sun or moon.
    vec3 dome = mix(EMBER_MIDDLE, EMBER_ZENITH, smoothstep(0.15, 0.9, up));
    dome = mix(EMBER_HORIZON, dome, smoothstep(-0.05, 0.25, up));
    dome += EMBER_HORIZON * 0.3 * SkyLight.w * pow(max(dot(d, SkyLight.xyz), 0.0), 8.0);
    vec3 colour = dome * SkyA.y;
    float alpha = SkyA.y;

    // The ash veil, banded and drifting, thinner overhead.
    float ash = noise(d * 4.0 + vec3(SkyA.x * 0.02, 0.0, SkyTail.w * 9.0));
    float veil = clamp(SkyB.x * (0.55 + 0.45 * ash) * (1.0 - 0.5 * smoothstep(0.3, 1.0, up)), 0.0, 1.0);
    vec3 veilColour = mix(VEIL_HORIZON, VEIL_TOP, smoothstep(0.0, 0.7, up));
    colour = veilColour * veil + colour * (1.0 - veil);
    alpha = veil + alpha * (1.0 - veil);

    // Lights on top: stars, embers low in the sky and sparks rising, the star, the beacon, the flash.
    vec3 light = vec3(starfield(d, 0.985)) * SkyA.z * (1.0 - veil);
    float spark = smoothstep(0.9, 1.0, noise(d * 40.0 + vec3(0.0, -SkyA.x * 0.6, SkyTail.w)));
    light += SkyA.w * (EMBER_HORIZON * 2.5 * (1.0 - smoothstep(-0.1, 0.5, up)) + vec3(1.0, 0.45, 0.15) * spark * 0.6);
    light += starLight(d, tint) + beaconLight(d, tint);
    light += vec3(1.0, 0.92, 0.8) * SkyB.z * (0.6 + 0.4 * pow(max(dot(d, SkyStar.xyz), 0.0), 4.0));

    float layer = SkyLayer.x;
    if (layer > 1.5) {
        fragColor = vec4(min(light, vec3(1.0)), 1.0);
        return;
    }
    if (layer > 0.5) {
        fragColor = vec4(veilColour * veil, 1.0);
        return;
    }
    float open = SkySpace.x;
    colour = mix(colour + light, space(d, tint) + light * 0.3, open);
    fragColor = vec4(min(colour, vec3(1.0)), mix(alpha, 1.0, open));
}
