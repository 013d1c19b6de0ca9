#version 150

// Draws the shape of each glow style procedurally: floor(uv) is the style and variant, fract(uv)
// the place in the quad. The shape's strength scales the vertex alpha; blending adds it on.
uniform vec4 ColorModulator;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

float ring(float r, float at, float width) {
    float d = (r - at) / width;
    return exp(-d * d);
}

void main() {
    int style = int(floor(texCoord0.x));
    float variant = floor(texCoord0.y);
    vec2 local = fract(texCoord0);
    vec2 p = local * 2.0 - 1.0;
    float r = length(p);
    float across = 1.0 - abs(p.y);
    float ends = clamp(min(local.x, 1.0 - local.x) * 8.0, 0.0, 1.0);
    float shape;
    if (style == 0) {
        // soft glow; variant 1 is wider and fainter at the centre
        float k = max(0.0, 1.0 - r);
        shape = variant < 0.5 ? k * k * k : k * k * 0.8;
    } else if (style == 1) {
        // ring at 0.86 of the half-size, wider with the variant
        shape = ring(r, 0.86, 0.04 + 0.03 * variant);
    } else if (style == 2) {
        // starburst: core and four spikes
        float k = max(0.0, 1.0 - r);
        shape = k * k * k + exp(-abs(p.x) * 40.0) * (1.0 - abs(p.y)) + exp(-abs(p.y) * 40.0) * (1.0 - abs(p.x));
    } else if (style == 3) {
        // beam across a strip; variants grow softer
        shape = pow(across, 1.5 + variant) * ends;
    } else if (style == 4) {
        // ember spark
        shape = exp(-r * r * (variant < 0.5 ? 10.0 : 16.0));
    } else if (style == 5) {
        // debris chunk
        shape = (1.0 - smoothstep(0.45, 0.6, max(abs(p.x), abs(p.y) * (1.0 + 0.3 * variant)))) * (1.0 - 0.4 * r);
    } else if (style == 6) {
        // sigil disc: two rings and four spokes
        float spokes = exp(-abs(p.x) * 30.0) + exp(-abs(p.y) * 30.0);
        shape = (ring(r, 0.9, 0.04) + ring(r, 0.55, 0.04) + spokes * step(r, 0.9) * 0.5);
    } else if (style == 7) {
        // filled disc
        shape = 1.0 - smoothstep(0.7, 1.0, r);
    } else if (style == 8) {
        // smoky ring
        shape = ring(r, 0.7, 0.2 + 0.05 * variant) * 0.8;
    } else if (style == 9) {
        // sharp shock ring at 0.9
        shape = ring(r, 0.9, 0.02 + 0.015 * variant);
    } else if (style == 10) {
        // lens streak
        shape = exp(-abs(p.y) * (6.0 + 6.0 * variant)) * pow(1.0 - abs(p.x), 2.0);
    } else if (style == 11) {
        // spray wall, fading upward
        shape = pow(1.0 - local.y, 1.5) * (0.6 + 0.4 * sin(local.x * 3.14159 * (1.0 + variant)));
    } else if (style == 12) {
        // hard-edged bar
        shape = smoothstep(0.0, 0.3, across) * ends;
    } else {
        // the falling star's body: bright disc and glow
        shape = (1.0 - smoothstep(0.35, 0.5, r)) + 0.4 * max(0.0, 1.0 - r);
    }
    float alpha = vertexColor.a * clamp(shape, 0.0, 1.0);
    if (alpha < 0.002) {
        discard;
    }
    fragColor = vec4(vertexColor.rgb, alpha) * ColorModulator;
}
