// The notes mini app's first page.
define('@weex-component/main', function (require, exports, module) { module.exports = { data: { title: 'Notes' } }; });
