// The page's side of the Cordova bridge: exec goes to the native "_cordovaNative" interface, and
// answers come back as lines of script that call callbackFromNative.
var cordova = {
  callbackId: 0,
  callbacks: {},
  exec: function (success, fail, service, action, args) {
    var id = service + (++cordova.callbackId);
    cordova.callbacks[id] = { success: success, fail: fail };
    cordova.run(_cordovaNative.exec(service, action, id, JSON.stringify(args || [])));
  },
  callbackFromNative: function (id, isSuccess, status, message, keepCallback) {
    var callback = cordova.callbacks[id];
    if (!callback) return;
    var done = isSuccess ? callback.success : callback.fail;
    if (done) done(message);
    if (!keepCallback) delete cordova.callbacks[id];
  },
  run: function (messages) {
    if (messages) (0, eval)(messages);
  }
};
setInterval(function () { cordova.run(_cordovaNative.retrieveJsMessages()); }, 50);
