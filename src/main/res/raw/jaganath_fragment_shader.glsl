precision mediump float;
uniform sampler2D u_Texture;
uniform sampler2D u_Alpha;
varying vec2 v_TextureCoordinates;

void main() {
    float alpha = texture2D(u_Alpha, v_TextureCoordinates).r;
    if (alpha < 0.5) {
        discard;
    }
    gl_FragColor = vec4(texture2D(u_Texture, v_TextureCoordinates).rgb, alpha);
}
