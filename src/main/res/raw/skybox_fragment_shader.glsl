precision mediump float;
uniform sampler2D u_TextureUnit;
varying vec3 v_Position;

// The one 2D background is wrapped around the camera: longitude to s, height to t.
void main() {
    vec3 d = normalize(v_Position);
    vec2 st = vec2(atan(d.z, d.x) / 6.2831853 + 0.5, 0.5 - 0.5 * d.y);
    gl_FragColor = texture2D(u_TextureUnit, st);
}
